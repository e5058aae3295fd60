/*
 * Bridges the Unity game to Android. Unity calls the public methods, which mostly store a value
 * and post a message code to handler, and the handler then does the work on the activity's main
 * thread. For a purchase, an orderN call stores a pay code in mPaycode and posts 0. The handler
 * then calls order(), which hands the code to smsOrder with the IAPListener. The listener sets
 * Resulte and calls dismissProgressDialog, which sends a state string to the Unity object
 * AndroidManager. onCreate must run first, because it creates purchase and mListener.
 */
package com.dorredex.chinamm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.dorredex.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends UnityPlayerActivity {
	private final String TAG = "JIN";
	/**
	 * order() reads this when message 0 is handled, not when it was posted, so it uses whichever
	 * code the last orderN call stored.
	 */
	private static String mPaycode;

	private SMSPurchase purchase;
	private IAPListener mListener;
	/**
	 * Static handle to this activity, set in onCreate; the handler uses it for toasts and to start
	 * WXEntryActivity.
	 */
	public static Context mActivity;
	private ProgressDialog mProgressDialog;

	/**
	 * Read by dismissProgressDialog. At 0 nothing is sent to Unity; IAPListener sets 1 on success
	 * and 2 on failure. Nothing here clears it, so every later dismissProgressDialog call,
	 * including one from closeWaitView, sends the same outcome again.
	 */
	public static int Resulte = 0;
	private Context mContext;

	public void showMyToast(String msg){
		Log.e(TAG, msg);
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;

		purchase = SMSPurchase.getInstance();
		mListener = new IAPListener(this);
		
		try {
			// setAppInfo and smsInit each catch their own exception, so if setAppInfo fails,
			// smsInit is still attempted.
			purchase.setAppInfo(GameConfig.APPID, GameConfig.APPKEY, 1);
			Log.d(TAG, "##############################[ onCreate setAppInfo Ready! ]##############################");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			// The init result comes back through mListener.onInitFinish, which only prints it.
			purchase.smsInit(mContext, mListener);
			Log.e(TAG, "This is smsInit Ready !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		catch (Exception e){
			Log.e(TAG, "致命错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	// Sends a result string to the Unity "AndroidManager" object
	public void javaResluteFunc(String strFromUnity)
	{
		// Unity finds the GameObject named AndroidManager and calls its GetJavaResulte method with
		// this string.
		UnityPlayer.UnitySendMessage("AndroidManager", "GetJavaResulte", strFromUnity);
		Log.d(TAG, "javaResluteFunc Java Send = " + strFromUnity);
	} 
	
	
	//---Unity用---stmt
	public void order0(String stmt){
		Log.e(TAG, "This Android Java Order0()v In !!! : " + stmt);

		// Each orderN method only picks a pay code and posts message 0, and stmt is only logged.
		// The SDK call happens later in order(), on the handler's thread.
		mPaycode = GameConfig.PAY_01RMB;
		handler.sendEmptyMessage(0);
	}
	
	public void order1(String stmt){
		Log.e(TAG, "This Android Java Order1()v In !!! : " + stmt);

		mPaycode = GameConfig.PAY_6RMB;
		handler.sendEmptyMessage(0);
	}
	
	public void order2(String stmt){
		Log.e(TAG, "This Android Java Order2()v In !!! : " + stmt);
		
		mPaycode = GameConfig.PAY_10RMB;
		handler.sendEmptyMessage(0);
	}
	
	public void order3(String stmt){
		Log.e(TAG, "This Android Java Order3()v In !!! : " + stmt);

		mPaycode = GameConfig.PAY_20RMB;
		handler.sendEmptyMessage(0);
	}
	
	public void order4(String stmt){
		Log.e(TAG, "This Android Java Order4()v In !!! : " + stmt);

		mPaycode = GameConfig.PAY_28RMB;
		handler.sendEmptyMessage(0);
	};
	
	public void order5(String stmt){
		Log.e(TAG, "This Android Java Order5()v In !!! : " + stmt);
		
		mPaycode = GameConfig.PAY_6RMB_PACK;
		handler.sendEmptyMessage(0);
	};
	
	public void order6(String stmt){
		Log.e(TAG, "This Android Java Order6()v In !!! : " + stmt);
		
		mPaycode = GameConfig.PAY_JUMP;
		handler.sendEmptyMessage(0);
	};
	
	public void order7(String stmt){
		Log.e(TAG, "This Android Java Order7()v In !!! : " + stmt);
		
		mPaycode = GameConfig.PAY_OPEN;
		handler.sendEmptyMessage(0);
	};
	
	public void order8(String stmt){
		Log.e(TAG, "This Android Java Order8()v In !!! : " + stmt);
		
		mPaycode = GameConfig.PAY_BUYLEFT;
		handler.sendEmptyMessage(0);
	};
	
	public void order9(String stmt){
		Log.e(TAG, "This is Android Java Order9()v In !!!! :" + stmt);
		
		mPaycode = GameConfig.PAY_SHENHAO;
		handler.sendEmptyMessage(0);
	};
	
	// Runs Unity requests on the UI thread: 0 order, 1 exchange code, 2 toast,
	// 3 player name, 4 WeChat share, 5 show wait dialog, 6 close wait dialog
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Messages are handled one at a time in the order they were posted; any code outside 0 to
		// 6 falls through and does nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				order();
			} else if (msg.what == 1) {
				showMyAlert();
			} else if (msg.what == 2) {
				// The text comes from msg.obj, which showToast fills with its argument.
				Toast.makeText(mActivity, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				showMyAlert2();
			} else if (msg.what == 4) {
				// The share itself is left to WXEntryActivity; shareWX does not forward its url
				// argument to it.
				mActivity.startActivity(new Intent(mActivity, WXEntryActivity.class));
			} else if (msg.what == 5) {
				showProgressDialog("请稍候...");
			} else if (msg.what == 6) {
				dismissProgressDialog();
			}
		};
	};
	
	public void shareWX(String url){
		Log.e(TAG, "This is Android Java shareWX()v In !!!! :" + url);
		handler.sendEmptyMessage(4);
	};
	
	public void callPhone(String phoneNumber){
		phoneNumber = phoneNumber.trim();
		
		// A blank number opens nothing. Otherwise ACTION_DIAL only fills in the dialer without
		// placing the call; for example, " 123 " becomes tel:123. Unlike most bridge methods, this
		// runs on the caller's thread.
		if( phoneNumber != null && !phoneNumber.equals("")){
		
			Intent intent = new Intent(Intent.ACTION_DIAL,
	                Uri.parse("tel:" + phoneNumber));
	        startActivity(intent);
		}
	}
	
	public void showWaitView( String msg )
	{
		// The msg argument is ignored; the handler always uses its own fixed wait text.
		handler.sendEmptyMessage(5);
	}
	
	public void closeWaitView( String msg )
	{
		// Dismissing also reports any stored Resulte to Unity; see dismissProgressDialog.
		handler.sendEmptyMessage(6);  
	}
	
	//---Unity用---end
	
	//---购买用---stmt
	public void order() {

		try {
			// The purchase outcome arrives later through mListener.onBillingFinish, not as a
			// return value.
			purchase.smsOrder(mContext, mPaycode, mListener);
			Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! [ BuyItem : "+mPaycode+" ] !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		} catch (Exception e) {
			e.printStackTrace();
			showProgressDialog("请稍候....");
		}
	}
	
	public void query(String caller){
		Log.e(TAG, "This Android Java Query()v In !!!");
		
		try{
			purchase.smsInit(mContext, mListener);
			Log.e(TAG, "This is smsInit Ready !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		catch(Exception e){
			e.printStackTrace();
		}
			try {
				// Re-initialises the SDK, then orders with a fixed code instead of mPaycode. The
				// wait dialog is shown whether or not either call threw, and IAPListener's
				// callback is what closes it.
				purchase.smsOrder(mContext, "000000000000000", mListener);
				Log.e(TAG, "This is Query !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgressDialog("请稍候....");
	}
	
	public void init(String caller){
		Log.e(TAG, "This Android Java Init()v In !!!");
		try{
			// Repeats the onCreate initialisation on request from Unity; a failure is only logged.
			purchase.smsInit(mContext, mListener);
			Log.e(TAG, "This is Clean !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		catch (Exception e){
			Log.e(TAG, "致命错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}
	
	private void showProgressDialog(String msg) {
		// The dialog is built once and then reused, so it keeps the message from the first call;
		// later calls with different text do not change what it shows.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(msg);
		}

		// This check stops show() from being called again on a dialog that is already visible.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// This runs even when no dialog was showing, so it also serves as the path that reports
		// results to Unity. Resulte 1 sends STATE_COMPLETE_OK, 2 sends STATE_COMPLETE_FAIL, and 0
		// sends nothing because of this outer check.
		if(Resulte != 0 ){
			switch (Resulte) {
		     case 0:
		         javaResluteFunc("STATE_COMPLETE_CANCEL");
		         break;
		     case 1:
		    	 javaResluteFunc("STATE_COMPLETE_OK");
		         break;
		     case 2:
		    	 javaResluteFunc("STATE_COMPLETE_FAIL");
		         break;
		     
		}
		}
		Log.e(TAG, "Closed Dialog !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Resulte : ["+Resulte+"]");
	} // dismissProgressDialog
	
	//---购买用---end
	
	//---填入名字---stmt
	
	 public void showMyAlert2(){
	// The box is prefilled with a random name. Confirming sends the edited text to
	// AndroidManager.GetAndroidPlayerName; cancelling sends nothing.
	EditText input = new EditText(this);
	input.setText(getRandomName());
	input.setFocusable(true);
    new AlertDialog.Builder(this) .setTitle("请输入名字")  
.setIcon(R.drawable.ic_launcher)  
.setView(input)  
.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
          
     public void onClick(DialogInterface dialog,  
             int whichButton) {  	    	 
    	UnityPlayer.UnitySendMessage("AndroidManager", "GetAndroidPlayerName", input.getText().toString());
     }  
}) 
.setNegativeButton("取消", null)  
.show();
	 }
	 
	/*******下面这个getRandomName()方法 是随机名字所需要的，可直接用*****/
	 public String getRandomName(){
	        String[] strs={"叫兽","半岛未凉","北溟有鱼","凹凸曼","不朽","哇塞萌比","驰名商烦","指挥达人","小乔","百里屠苏"};        
	        // Math.random() returns a value in [0,1), so rIndex runs from 0 to 9, matching the ten
	        // names, and randomNum runs from 1000 to 9999. For example, a draw of 0.37 gives index
	        // 3, and a draw of 0.5 gives 1000+4500=5500, producing 凹凸曼5500.
	        int rIndex=(int) (Math.random()*10);
	        int randomNum=(int) (Math.random() * 9000+1000);//先生成4位随机数
	        return strs[rIndex]+randomNum;
			}
	 //---填入名字---end
	
		//---输入兑换码---stmt
	 
	 public void showMyAlert(){
	EditText input = new EditText(this);  
	input.setFocusable(true);
   new AlertDialog.Builder(this) .setTitle("请输入兑换码")  
.setIcon(R.drawable.ic_launcher)  
.setView(input)  
.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
          
     public void onClick(DialogInterface dialog,  
             int whichButton) {  	    	 
    	 // The request runs on a new thread so the network call stays off the main thread. The
    	 // typed code is URL-encoded and appended to a base URL, which the exchange.url system
    	 // property can override.
    	 new Thread(){  
    		 public void run() {
    			 String strUrl = System.getProperty("exchange.url", "http://203.0.113.10:8090/opcode/Huoche?channel=mm&opcode=");
    			 strUrl += Uri.encode(input.getText().toString());
    			 HttpGet request = new HttpGet(strUrl);
    			 HttpClient client = new DefaultHttpClient();
    			 try {
    			 HttpResponse response = client.execute(request);
    			 Log.e(TAG, "http response code:"
    			 + response.getStatusLine().getStatusCode());
    			 // Unity gets the response body on status 200, "-1" on any other status, and "-2"
    			 // if the request or the body read throws.
    			 if (response.getStatusLine().getStatusCode() == 200) 
    			 {
    				 String result = EntityUtils.toString(response
    				 .getEntity());
    			 // unity注册对此事件的响应,第一个参数时游戏物体名,第二个参数是函数名，第三个参数是返回值
    			 UnityPlayer.UnitySendMessage("AndroidManager",
    			 "GetExchangeCodeResult", result);
    			 Log.e(TAG, "the result:" + result);
    			 }
    			 else 
    			 {
    				 UnityPlayer.UnitySendMessage("AndroidManager",
    		    			 "GetExchangeCodeResult", "-1");    					 
    			 }
    			 } catch (Exception e) 
    			 {
    				 Log.e(TAG, " intent error.....");
    				 UnityPlayer.UnitySendMessage("AndroidManager",
   			    			 "GetExchangeCodeResult", "-2");
    				 e.printStackTrace();
    			 }
    			 finally {
    			 // Runs on every path, so the client's connections are shut down even after an
    			 // exception.
    			 client.getConnectionManager().shutdown();
    			 }
    			 }
    	 }.start();
     }  
}) 
.setNegativeButton("取消", null)  
.show();
	 }
	 
	
	public void showToast(String str){
		Log.e(TAG, str);
		// The text travels in obj so the handler can show the toast on its own thread, whatever
		// thread showToast is called from.
		Message message = new Message();
		message.what = 2; // shown as a toast by the handler
		message.obj = str;
		handler.sendMessage(message);
	}
	
	public void showExchangeCodeAlert(String str) {
		Log.e(TAG, "This Android Java showExchangeCodeAlert(String str)v In !!!");
				// The dialog is built by the handler under code 1, not here on the caller's
				// thread.
				handler.sendEmptyMessage(1);
	}
	//---输入兑换码---end
	
	public void showSubmitPlayerNameAlert(String str) {
		Log.e(TAG, "This Android Java showSubmitPlayerNameAlert(String str)v In !!!");
				// Code 3 makes the handler build the name dialog through showMyAlert2.
				handler.sendEmptyMessage(3);
	}
}
