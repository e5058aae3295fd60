/*
 * After the launch and after each call, report idles the main looper and builds a started
 * WXEntryActivity from the same intent. It answers an open AlertDialog's field when asked, waits
 * for a reply to reach the game, and prints only what is new. The fields sent and toast carry this
 * state from one report to the next, so that each log line and each toast is printed once.
 */
package com.dorredex.chinamm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.dorredex.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game's part: launches MainActivity, calls the methods in -Dcalls="method=text;method=text"
 * and prints what the plugin sends to the game, the last toast and any open dialog. With -Danswer=text,
 * an open dialog's field gets the text and OK is pressed. Not run by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Index of the first "Unity" log item not yet printed.
	 */
	private int sent;
	/**
	 * The last toast already printed, compared by identity.
	 */
	private Toast toast;

	@Test
	public void play() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		report(activity);
		// "order1=;query" gives order1 with "" and query with no text, which is also called with
		// ""; an empty entry is skipped.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] parts = call.split("=", 2);
			if (parts[0].isBlank()) {
				continue;
			}
			System.out.println("> " + parts[0] + "(" + (parts.length > 1 ? parts[1] : "") + ")");
			// Only public methods that take one String are found; the name is trimmed but the text
			// is not.
			MainActivity.class.getMethod(parts[0].trim(), String.class).invoke(activity, parts.length > 1 ? parts[1] : "");
			report(activity);
		}
	}

	private void report(MainActivity activity) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("  started: " + started.toUri(0));
			// Building the share activity here lets its toast appear in this same report.
			if (started.getComponent() != null && started.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
				Robolectric.buildActivity(WXEntryActivity.class, started).setup();
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog instanceof AlertDialog alert) {
			CharSequence title = shadowOf(alert).getTitle();
			CharSequence message = shadowOf(alert).getMessage();
			// The message is shown when the title is empty.
			System.out.println("  dialog: " + (title.length() > 0 ? title : message));
			if (shadowOf(alert).getView() instanceof EditText field && System.getProperty("answer") != null) {
				System.out.println("  field: " + field.getText());
				field.setText(System.getProperty("answer"));
				System.out.println("  typed " + field.getText() + ", pressed OK");
				alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// Up to about five seconds, until a new "Unity" message appears, for answers that
				// come from another thread, such as an exchange request.
				for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Unity").size() == sent; i++) {
					Thread.sleep(25);
				}
			}
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		for (; sent < logs.size(); sent++) {
			System.out.println("  to game: " + logs.get(sent).msg);
		}
		// Only a toast object different from the last one printed is printed.
		if (ShadowToast.getLatestToast() != toast) {
			toast = ShadowToast.getLatestToast();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
