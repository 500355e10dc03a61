/*
 * Settings screen with a switch for the plan notice and a row that opens
 * SettingPlanExpireActivity. initDate starts GetDataTask, which reads the push settings for the
 * current login and sets the switch from startstopnotice. Only after that does the task attach the
 * row listener to itrvPlanExpire, so the switch takes the server's state before it can send
 * anything. Turning the switch on or off then starts a setSelectPushDataTask, which sends the new
 * status with the SETTING_PUSH_QTJHTZ type and shows a success or failure message.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.content.Intent;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.conf.Constant;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.parser.SystemParser;
import cn.peldalio.yuxianbao.request.SystemRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.ImgTextRowView;
import cn.peldalio.yuxianbao.vo.ResponsHeader;
import cn.peldalio.yuxianbao.vo.SelectPush;

public class SettingActivity extends BaseActivity{
	private HeaderView mHeaderView;
	private ImgTextRowView itrvAccountChange , itrvPlanExpire;
	
	@Override
	public void initView() {
		setContentView(R.layout.fragment_setting);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);  
		mHeaderView.init("设置", R.drawable.base_icon_back, 0);
		itrvAccountChange = (ImgTextRowView) findViewById(R.id.fragment_setting_account_change); 
		itrvPlanExpire = (ImgTextRowView) findViewById(R.id.fragment_setting_plan_expire); 
		
	}

	@Override
	public void initDate() {
		new GetDataTask(mContext).execute();
	}
	
	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener); 
		// Only the account row gets its listener here; the plan switch gets the same listener
		// later, in GetDataTask.FillingData.
		itrvAccountChange.setImgTextRowViewListenerListener(mImgTextRowViewListener); 
	}

	
	
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() { 
		@Override
		public void onRightClickListener() {
		}
		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};
	
	private ImgTextRowView.ImgTextRowViewListener mImgTextRowViewListener = new ImgTextRowView.ImgTextRowViewListener() {
		
		@Override
		public void onSwitchSelected(ImgTextRowView itrv) {
			
			// Both rows share this listener, so the row passed in decides the action; a switch
			// event from the account row does nothing.
			if (itrv.equals(itrvPlanExpire)) { 
				//计划通知开启 
				new setSelectPushDataTask(mContext,Constant.Res.Type.SETTING_PUSH_STATUS_ON).execute(); 
			}
		}
		
		@Override
		public void onSwitchCancel(ImgTextRowView itrv) {
            
			if (itrv.equals(itrvPlanExpire)) { 
				//计划通知关闭 
				new setSelectPushDataTask(mContext,Constant.Res.Type.SETTING_PUSH_STATUS_OFF).execute();
				
			}
		}
		
		@Override
		public void onNextBoxClick(ImgTextRowView itrv) {
			// The account row opens SettingPlanExpireActivity, which holds the account notice
			// switches; clicks on other rows are ignored.
			if (itrv.equals(itrvAccountChange)) {
				Intent mIntent = new Intent(mContext, SettingPlanExpireActivity.class);
				startActivity(mIntent);
			}
		}
	};
	
	
	
	private class GetDataTask extends DataAsyncTaskObj<SelectPush>{
		public GetDataTask(Context context) {
			super(context, true);
		}

		@Override
		protected void initDataView() {}

		@Override
		protected void initDataEvent() {}

		@Override
		protected SelectPush getDataList(String... params) throws Exception {
			return SystemParser.init().selectPush(SystemRequest.selectPushSetting(StaticCache.init(mContext).getDologin()));
		}

		@Override
		protected void FillingData(SelectPush sp) throws Exception {
			if (sp!=null) {
				// Only the value 1 turns the switch on; any other value, including 0, turns it
				// off.
				if (sp.getStartstopnotice()==1) {
					itrvPlanExpire.setChkSwitchChecked(true);
				}else {
					itrvPlanExpire.setChkSwitchChecked(false);
				}
			}
			
			// Runs even when sp is null, so the switch still sends changes while its checked state
			// is left as it was.
			itrvPlanExpire.setImgTextRowViewListenerListener(mImgTextRowViewListener);
		}
		
	}
	
	/**
	 * Sends one on/off change for the plan notice, with status 1 for on and anything else for off.
	 */
	private class  setSelectPushDataTask extends DataAsyncTaskObj<ResponsHeader>{
		private int status ; 
		/**
		 * The message is built once in the constructor, e.g. status 1 gives the text plus "开启" and
		 * then "成功" or "失败".
		 */
		private String msg = "起停计划通知";
		public setSelectPushDataTask(Context context,int status) {
			super(context, true);
			this.status = status;
			// Only SETTING_PUSH_STATUS_ON gets the "on" wording; any other status is worded as
			// off.
			if (status == Constant.Res.Type.SETTING_PUSH_STATUS_ON) {
				msg = msg + "开启";
			}else{
				msg = msg + "关闭";
			}
		}

		@Override
		protected void initDataView() {}

		@Override
		protected void initDataEvent() {}

		@Override
		protected ResponsHeader getDataList(String... params) throws Exception {
			return ResponseHeadParser.init().getResponsHeader(SystemRequest.updatePushSetting(StaticCache.init(mContext).getDologin(),status, Constant.Res.Type.SETTING_PUSH_QTJHTZ));
		}

		@Override
		protected void FillingData(ResponsHeader rh) throws Exception {
			// A null reply or any status other than 1 reports failure; in neither case does the
			// code move the switch back.
			if (rh!=null && rh.getStatus() == 1 ) {
				showMsg(msg+"成功");
			}else{
				showMsg(msg+"失败");
			}
			
		}
		
	}
	
	
	
	
	
	
	

}
