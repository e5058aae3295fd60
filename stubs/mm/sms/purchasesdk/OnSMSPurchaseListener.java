// Stand-in for the operator's SMS billing SDK: the listener that its answers go to.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);
}
