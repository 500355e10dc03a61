/*
 * Base class for fragments. After the host activity exists, it stores that activity as mActivity
 * and mContext, then calls initView, initData and initEvents in order. onError does nothing by
 * default, and showMsg shows a short toast.
 */
package cn.peldalio.yuxianbao.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import cn.peldalio.yuxianbao.exception.ExceptionListener;

/**
 * <pre>
 * 类描述：基类Fragment
 * </pre>
 */
public abstract class BaseFragment extends Fragment implements ExceptionListener{

	/** 当前界面对象 */
	public View inflaterView;
	
	/**当前界面的管理对象{@link FragmentManager}*/
	public FragmentManager fragmentManager;
	
	/**保存界面的Activity*/
	public FragmentActivity mActivity;
	
	/**保存界面的Context*/
	public Context mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity and mContext are assigned only here, so they are null before
		// onActivityCreated. Calling showMsg earlier would pass a null context.
		initBaseView();
		initView();
		initData();
		initEvents();
	}

	/**
	 * 方法描述：初始化Fragment一些对象
	 */
	private void initBaseView() {
		mActivity = getActivity();
		mContext = getActivity();
	}

	/**
	 * 方法描述：初始化UI控件
	 */
	public abstract void initView();
	
	/**
	 * 方法描述：加载数据
	 */
	public abstract void initData();
	
	/**
	 * 方法描述：初始化事件
	 */
	public abstract void initEvents();

	/**
	 * Exceptions reported through ExceptionListener are ignored unless a subclass overrides this.
	 */
	@Override
	public void onError(Exception e) {
	}

	public void showMsg(String msg) {
		// This relies on mContext, so it can only be used once the fragment is attached and its
		// activity has been created.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
}
