/*
 * Drives MainActivity's input dialogs, toasts and dial request under Robolectric and checks what
 * reaches the game through the "Unity" log, using the idle and sentToGame helpers shared with
 * BillingTest. Each dialog step idles the main looper before the latest dialog is read and again
 * after OK is pressed, so that posted work has run. The exchange test also needs a local HTTP
 * server and the exchange.url system property set before a code is sent.
 */
package com.dorredex.chinamm;

import static com.dorredex.chinamm.BillingTest.idle;
import static com.dorredex.chinamm.BillingTest.sentToGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange code, player name, toasts and the dialer. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	private MainActivity activity;

	@Before
	public void launch() {
		// setupActivity takes the activity through create, start and resume; idle then runs
		// whatever launch posted to the main looper.
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	/** Opens the dialog, types the text and presses OK; gives the dialog's field. */
	private EditText answer(String title, String text) {
		// Idling first lets a dialog that the caller posted be shown before it is read as the
		// latest one.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		EditText field = (EditText) shadowOf(dialog).getView();
		// A null text keeps the field's prefilled value, which playerNameSendsTheFieldsText then
		// checks.
		if (text != null) {
			field.setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return field;
	}

	private String exchange(String code) throws InterruptedException {
		// Counting the game's messages beforehand lets the loop below tell a new answer from an
		// old one.
		int before = sentToGame().size();
		activity.showExchangeCodeAlert("");
		answer("请输入兑换码", code);
		// Polls up to 200 times at 25 ms, about five seconds, because the answer arrives from a
		// network request rather than from posted main-looper work; if nothing arrives, the last
		// older message is returned.
		for (int i = 0; i < 200 && sentToGame().size() == before; i++) {
			Thread.sleep(25);
		}
		return sentToGame().get(sentToGame().size() - 1);
	}

	@Test
	public void exchangeCodeAnswersFromTheServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the URL; the server
		// knows only GIFT8.
		HttpServer server = ExchangeServer.start(0, "GIFT8=gold:100");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/opcode/Huoche?channel=mm&opcode=";
		System.setProperty("exchange.url", url);
		try {
			assertEquals("AndroidManager.GetExchangeCodeResult: gold:100", exchange("GIFT8"));
			// The server answers 404 for an unknown code, and the game receives -1.
			assertEquals("AndroidManager.GetExchangeCodeResult: -1", exchange("NOPE"));
		} finally {
			server.stop(0);
		}
		// With the server stopped, the same code cannot connect, and the game receives -2.
		assertEquals("AndroidManager.GetExchangeCodeResult: -2", exchange("GIFT8"));
		System.clearProperty("exchange.url");
	}

	@Test
	public void playerNameSendsTheFieldsText() {
		activity.showSubmitPlayerNameAlert("");
		EditText field = answer("请输入名字", null);
		// The prefilled name is one or more non-digits followed by exactly four digits.
		assertTrue(field.getText().toString().matches("\\D+\\d{4}"));
		assertEquals(List.of("AndroidManager.GetAndroidPlayerName: " + field.getText()), sentToGame());
	}

	@Test
	public void toastsShowTheirText() {
		activity.showToast("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// No idle here: showMyToast's text can be read at once, unlike showToast's.
		activity.showMyToast("again");
		assertEquals("again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callPhoneDialsOnlyANumber() {
		// Surrounding spaces are trimmed from the number before it goes into the tel: URI.
		activity.callPhone(" 10086 ");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		// A blank number starts no activity.
		activity.callPhone("  ");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
