/*
 * Runs WXEntryActivity with different intents and reads the toast it leaves, relying on the WeChat
 * stub. The stub hands a request over only when com.tencent.mm is installed, and it turns an
 * intent that carries EXTRA_ERR_CODE into an answer. Every start must leave the activity
 * finishing.
 */
package com.dorredex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dorredex.chinamm.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WeChat share and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private void start(Intent intent) {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void shareWXStartsTheShareWhichFailsWithoutWeChat() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// shareWX starts WXEntryActivity rather than WeChat; the test then runs that intent
		// itself.
		main.shareWX("http://share.example/");
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
		start(started);
		assertEquals("连接失败，请检查是否安装微信客户端。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareIsHandedToAnInstalledWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// A package with WeChat's name makes the stub's send succeed, so no failure toast appears.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		start(new Intent());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void weChatsAnswerIsToasted() {
		// An intent that carries an error code is read as WeChat's answer: 0 toasts success and -2
		// toasts failure.
		start(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		start(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
