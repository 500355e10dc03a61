/*
 * Gatekeeps Activity launches that need a logged-in user. TYPES holds the class names of guarded
 * Activities, and verifyInterceptor tests an Intent's target against it. A single static slot
 * holds back one Intent while the user is not logged in, so it can be fetched and cleared later.
 * All of this state is static and shared across the process.
 */
package cn.peldalio.yuxianbao.controller;

import android.content.Intent;

import cn.peldalio.yuxianbao.activity.CarHistoryActivity;
import cn.peldalio.yuxianbao.activity.InsureActivity;
import cn.peldalio.yuxianbao.activity.MyAccountActivity;
import cn.peldalio.yuxianbao.activity.MyAccountPointsRecordsActivity;
import cn.peldalio.yuxianbao.activity.MyOrderActivity;
import cn.peldalio.yuxianbao.activity.SettingActivity;
import cn.peldalio.yuxianbao.activity.StopActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证用户是否登陆
 * 
 * */
public class LoginRoute {
	
	private static final String TAG = LoginRoute.class.getSimpleName();
	public static final boolean FILTER_TRUE = true;
	public static final boolean FILTER_FALSE = false;
	
	/**
	 * 需要登陆后才能打开的Activity类名
	 * */
	public static final Map<String,Boolean> TYPES = new HashMap<String,Boolean>();
	
	//未登陆时记录Intent
	private static Intent temporaryIntent = null;
	
	static{
		//已验证需要登陆后才能操作的intent
		TYPES.put(InsureActivity.class.getName(), FILTER_TRUE);//投保首页
		TYPES.put(CarHistoryActivity.class.getName(), FILTER_TRUE);//车险历史信息
		TYPES.put(MyAccountActivity.class.getName(), FILTER_TRUE);//个人资产
		TYPES.put(MyOrderActivity.class.getName(), FILTER_TRUE);//我的订单
		TYPES.put(SettingActivity.class.getName(), FILTER_TRUE);//设置
		TYPES.put(StopActivity.class.getName(), FILTER_TRUE);
		TYPES.put(MyAccountPointsRecordsActivity.class.getName(), FILTER_TRUE);//积分明细
	}
	
	/**
	 * 拦截器
	 * */
	public static boolean verifyInterceptor(Intent intent){
		// This is a membership test only: every entry maps to FILTER_TRUE, so a listed class name
		// yields true and an unlisted one yields false. The Intent must name an explicit
		// component, because getComponent() is dereferenced directly.
		return TYPES.get(intent.getComponent().getClassName()) != null;
	}
	
	/**
	 * 获取临时Intent
	 * */
	public static Intent getTemporaryIntent(){
		return temporaryIntent;
	}
	
	/**
	 * 设置临时Intent
	 * */
	public static void setTemporaryIntent(Intent intent){
		// Overwrites any Intent stored earlier, so only the latest one is kept.
		LoginRoute.temporaryIntent = intent;
	}
	
	public static void clearTemporaryIntent(){
		LoginRoute.temporaryIntent = null;
	}
}
