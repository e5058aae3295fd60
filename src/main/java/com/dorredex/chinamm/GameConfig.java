/*
 * Holds the string constants the game's Java side reads: the app id and key for the SMS purchase
 * SDK, the WeChat app id with its share title, text and link, and the pay codes that MainActivity
 * passes to the SDK.
 */
package com.dorredex.chinamm;

public class GameConfig {
	/**
	 * APPID and APPKEY are passed, with a third argument of 1, to SMSPurchase.setAppInfo in
	 * MainActivity.onCreate.
	 */
	public static final String APPID = "YOUR_MM_APP_ID";
	public static final String APPKEY = "YOUR_MM_APP_KEY";
	
	//微信
	public static final String WXAPP_ID = "YOUR_WX_APP_ID";
	public static final String WX_Title = "火车危机3D";
	public static final String WX_Description = "《火车危机3D》是一款特别考验随机应变能力的益智游戏! 这款游戏中你需要扮演的是一名火车调度员，让火车安全到达目的地。";
	public static final String WX_ShareURL = "http://share.example:8090/traincrisis/";
	
	//计费点
	public static final String PAY_01RMB = "YOUR_PAYCODE_01RMB";
	/**
	 * order0 to order5 pick PAY_01RMB, PAY_6RMB, PAY_10RMB, PAY_20RMB, PAY_28RMB and PAY_6RMB_PACK
	 * in that order, and order6 to order9 pick the remaining four.
	 */
	public static final String PAY_10RMB = "YOUR_PAYCODE_10RMB";
	public static final String PAY_20RMB = "YOUR_PAYCODE_20RMB";
	public static final String PAY_6RMB = "YOUR_PAYCODE_6RMB";
	public static final String PAY_28RMB = "YOUR_PAYCODE_28RMB";
	public static final String PAY_6RMB_PACK = "YOUR_PAYCODE_6RMB_PACK";
	public static final String PAY_JUMP = "YOUR_PAYCODE_JUMP";
	public static final String PAY_OPEN = "YOUR_PAYCODE_OPEN";
	public static final String PAY_BUYLEFT = "YOUR_PAYCODE_BUYLEFT";
	public static final String PAY_SHENHAO = "YOUR_PAYCODE_SHENHAO";

}
