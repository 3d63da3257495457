/*
 * Routes the app's analytics calls through static wrappers, each of which passes its arguments
 * unchanged to one MobclickAgent method. Every wrapper first checks the shared UMengFlag, so while
 * it is false none of them reaches MobclickAgent. The class also holds the WEIXIN_APP_ID,
 * QQ_APP_ID and QQ_APP_KEY string constants.
 */
package com.zalvifen.entity;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计的封装类
 *
 */
public class UMengHelper {
	/**
	 * This is the single switch that every wrapper below reads. Setting it to false turns all
	 * forwarding off at once.
	 */
	private static boolean UMengFlag = true;


	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	//腾讯QQ的AppID
	public static final  String QQ_APP_ID = "YOUR_QQ_APP_ID";
	//腾讯QQ的AppKey
	public static final  String QQ_APP_KEY = "YOUR_QQ_APP_KEY";



	/**
	 * 友盟会话时长设置
	 */
	public static void setSessionContinueMillis(long time){
		if(UMengFlag)
			MobclickAgent.b(time);
	}

	/**
	 * 友盟页面resume
	 */
	public static void onResume(Context context){
		if(UMengFlag)
			MobclickAgent.b(context);
	}
	/**
	 * 友盟页面pause化
	 */
	public static void onPause(Context context){
		if(UMengFlag)
			MobclickAgent.a(context);
	}

	/**
	 * 友盟有参数的次数统计
	 */
	public static void onEvent(Context context, String eventId, HashMap<String, String> params){
		if(UMengFlag)
			MobclickAgent.a(context, eventId, params);
	}

	/**
	 * 友盟带标签的次数统计
	 */
	public static void onEvent(Context context, String eventId, String label){
		if(UMengFlag)
			MobclickAgent.a(context, eventId, label);
	}
	/**
	 * 友盟无参数的次数统计
	 */
	public static void onEvent(Context context, String eventId){
		if(UMengFlag)
			MobclickAgent.c(context, eventId);
	}

	/**
	 * Um 页面开始函数
	 */
	public static void onPageStart(String pageName){
		// Nothing here checks that onPageStart and onPageEnd are paired, or that they receive the
		// same pageName. Each call is forwarded on its own.
		if(UMengFlag)
			MobclickAgent.a(pageName);
	}

	/**
	 * Um 页面结束函数
	 */
	public static void onPageEnd(String pageName){
		if(UMengFlag)
			MobclickAgent.b(pageName);
	}
}
