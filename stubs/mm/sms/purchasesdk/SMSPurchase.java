// Stand-in for the operator's SMS billing SDK. It charges nothing: every order answers unpaid,
// unless a test's own call to payNextOrder makes the next one paid. Answers come later, on the main thread.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_UNPAID = 1002;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean nextOrderPaid;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** Only for tests: the next order answers paid. */
	public static void payNextOrder() {
		nextOrderPaid = true;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知错误 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		mainHandler.post(() -> listener.onInitFinish(INIT_OK));
	}

	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		final boolean paid = nextOrderPaid;
		nextOrderPaid = false;
		final HashMap<String, String> info = new HashMap<>();
		if (paid) {
			info.put("Paycode", paycode);
			info.put("TradeID", Long.toString(System.currentTimeMillis()));
		}
		mainHandler.post(() -> listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, info));
	}
}
