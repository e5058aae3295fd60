/*
 * Checks MainActivity's billing against the SMS billing stub: the init result printed at launch
 * and after init, orders answered paid or unpaid, and the progress dialog around query and the
 * wait view. Standard output goes to a buffer before launch and is restored after each test, so
 * printed counts start from launch. idle runs all posted main-looper work, and sentToGame reads
 * the messages the Unity stub logs, oldest first; AlertsTest uses both.
 */
package com.dorredex.chinamm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Billing set up at launch, purchases, query, init again and the wait view. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private MainActivity activity;

	@Before
	public void launch() {
		// Resulte is static, so it is reset before launch to keep one test's value from reaching
		// the next.
		MainActivity.Resulte = 0;
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> sentToGame() {
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private int printedCount(String text) {
		// A split limit of -1 keeps trailing empty parts, so the part count is always the match
		// count plus one; for example, "XaX" split on X gives three parts, so two matches. The
		// text is read as a regex.
		return printed.toString().split(text, -1).length - 1;
	}

	@Test
	public void launchPrintsInitResult() {
		assertEquals(1, printedCount("初始化结果：初始化成功"));
	}

	@Test
	public void initPrintsInitResultAgain() {
		activity.init("");
		idle();
		// One print from launch plus one from this init call.
		assertEquals(2, printedCount("初始化结果：初始化成功"));
	}

	@Test
	public void paidOrderSendsOkForItsPaycode() {
		// Only the next order is paid; the stub clears the flag when it takes the order.
		SMSPurchase.payNextOrder();
		activity.order3("");
		idle();
		assertTrue(ShadowLog.getLogsForTag("JIN").stream().anyMatch(item -> item.type == Log.DEBUG
				&& item.msg.contains("[ BuyItem : " + GameConfig.PAY_20RMB + " ]")));
		assertTrue(printed.toString().contains("订购结果：订购成功,Paycode:" + GameConfig.PAY_20RMB));
		assertEquals(List.of("AndroidManager.GetJavaResulte: STATE_COMPLETE_OK"), sentToGame());
	}

	@Test
	public void unpaidOrderSendsFail() {
		activity.order1("");
		idle();
		assertEquals(List.of("AndroidManager.GetJavaResulte: STATE_COMPLETE_FAIL"), sentToGame());
	}

	@Test
	public void queryWaitsForTheAnswer() {
		activity.query("");
		// The dialog is up and nothing has been sent before idle, so the answer arrives through
		// posted work, which then also closes the dialog.
		assertTrue(activity.getProgressDialog().isShowing());
		assertTrue(sentToGame().isEmpty());
		idle();
		assertFalse(activity.getProgressDialog().isShowing());
		assertEquals(List.of("AndroidManager.GetJavaResulte: STATE_COMPLETE_FAIL"), sentToGame());
	}

	@Test
	public void waitViewShowsAndClosesThenResendsAnAnsweredPurchase() {
		activity.showWaitView("");
		idle();
		assertTrue(activity.getProgressDialog().isShowing());
		activity.closeWaitView("");
		idle();
		assertFalse(activity.getProgressDialog().isShowing());
		assertTrue(sentToGame().isEmpty());

		// order0 answers unpaid once idled; closing the wait view afterwards sends that same
		// answer to the game a second time.
		activity.order0("");
		idle();
		activity.closeWaitView("");
		idle();
		assertEquals(2, sentToGame().size());
		assertEquals(sentToGame().get(0), sentToGame().get(1));
	}
}
