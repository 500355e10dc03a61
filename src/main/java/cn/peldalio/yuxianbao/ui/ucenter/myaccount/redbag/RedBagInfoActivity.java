/*
 * Shows the red-bag explanation screen. initView inflates the layout and injects the header.
 * initEvents then hooks the header so that its left button closes the screen.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @功能：红包说明界面
 * @文件名：RedBagInfoActivity.java
 */
public class RedBagInfoActivity extends BaseActivity{
	
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_red_bag_info);
		// Fills the @ViewInject fields, so it must run after setContentView and before initEvents
		// uses mHeaderView.
		ViewUtils.inject(this);
		mHeaderView.init("红包说明",R.drawable.base_icon_back,0);
	}

	@Override
	public void initDate() {
		
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener(){
		@Override
		public void onLeftClickListener() {
			RedBagInfoActivity.this.finish();
		}
		@Override
		public void onRightClickListener() {}
	};

}
