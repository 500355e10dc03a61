/*
 * Base class for the app's screens. onCreate fills TAG, mActivity and mContext, then calls the
 * subclass hooks initView, initDate and initEvents in that fixed order. onResume and onPause ask
 * for garbage collection and forward the lifecycle to both analytics libraries.
 */
package cn.peldalio.yuxianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.peldalio.yuxianbao.receiver.WebReceiver;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**<pre>
 * 类描述：基类Activity
 * </pre>
 */
public abstract class BaseActivity extends FragmentActivity {
	
	/**保存界面的标签{@link String}*/
	public static String TAG = "";

	/**保存界面上下文对象{@link Activity}*/
	public Activity mActivity;
	
	/**保存界面上下文对象{@link Context}*/
	public Context mContext;
	
	/**Json解析对象*/
	public Gson mGson = new Gson();
	
	/**
	 * BaseWebActivity registers and unregisters this same object, so each activity keeps one
	 * receiver for its whole life.
	 */
	public final WebReceiver webReceiver = new WebReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the hooks, because subclasses read mContext and TAG inside them.
		// For example, BaseWebActivity passes mContext to JsControl and logs with TAG.
		initBasePre();
		initView();
		initDate();
		initEvents();
	}

	/**
	 * 方法描述：初始化基类的东西
	 */
	private void initBasePre() {
		// TAG is static, so every subclass shares it. It holds the class name of whichever
		// activity was created most recently.
		TAG = this.getClass().getName().toString();
		mActivity = this;
		mContext= this;
	}

	/**
	 * 方法描述：初始化UI控件
	 */
	public abstract void initView();
	
	/**
	 * 方法描述：加载数据
	 */
	public abstract void initDate();

	/**
	 * 方法描述：初始化事件
	 */
	public abstract void initEvents();

	@Override
	protected void onResume() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/*******************百度统计Start、友盟统计Start*************************/
		StatService.onResume(mContext);
		// Each resume sent to the analytics libraries is matched by a pause in onPause, so
		// sessions open and close together.
		MobclickAgent.onResume(this);
		/*******************百度统计End、友盟统计End*************************/
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/*******************百度统计、友盟统计*************************/
		StatService.onPause(mContext);
		MobclickAgent.onPause(this);
		/*******************百度统计、友盟统计*************************/
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
