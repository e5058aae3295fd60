// Stand-in for the Unity engine: what the plugin sends to the game is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String text) {
		Log.i("Unity", gameObject + "." + method + ": " + text);
	}
}
