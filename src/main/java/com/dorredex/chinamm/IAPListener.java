/*
 * Receives the SMS purchase SDK callbacks for the MainActivity that created it. Init results are
 * only printed. When billing ends, the listener stores success or failure in MainActivity.Resulte
 * and then calls the activity's dismissProgressDialog, which forwards that outcome to Unity.
 */
package com.dorredex.chinamm;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "JIN";
	/**
	 * Must be a MainActivity, because onBillingFinish casts it to call dismissProgressDialog.
	 */
	private Context mContext;

	public IAPListener(Context context) {
		mContext = context;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		System.out.println(result);
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		String result = "订购结果：订购成功";
		// 1001: purchase succeeded
		if (code == 1001) {
			if (info != null) {
				String paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:" + paycode;

				String tradeID = (String) info.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
					result += ",tradeid:" + tradeID;
			}
			// Resulte must be set before dismissProgressDialog runs, because that method reads it
			// to choose the string sent to Unity: 1 becomes STATE_COMPLETE_OK and 2 becomes
			// STATE_COMPLETE_FAIL.
			MainActivity.Resulte = 1;

		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);

			MainActivity.Resulte = 2;
		}
		((MainActivity)mContext).dismissProgressDialog();
		System.out.println(result);
	}
}
