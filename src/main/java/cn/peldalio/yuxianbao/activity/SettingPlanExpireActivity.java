/*
 * Screen with two account notice switches, one for income and one for expense, each saved on the
 * server under its own type. GetDataTask reads the push settings for the current login, sets
 * itrvExpend from integralnotice and itrvIncome from accountnotice, and only then attaches the
 * shared listener to both rows. Each toggle starts a setSelectPushDataTask with the new status and
 * that row's type. The task reports success or failure in a message built from both values.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;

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

public class SettingPlanExpireActivity extends BaseActivity{
	private HeaderView mHeaderView;
	private ImgTextRowView itrvIncome,itrvExpend;
	
	@Override
	public void initView() {
		setContentView(R.layout.fragment_setting_plan_expire);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("账户变动通知", R.drawable.base_icon_back, 0);
		itrvIncome = (ImgTextRowView) findViewById(R.id.fragment_setting_plan_expire_income);
		itrvExpend = (ImgTextRowView) findViewById(R.id.fragment_setting_plan_expire_expend);
		
	}

	@Override
	public void initDate() {
		new GetDataTask(mContext).execute();
	}
	
	@Override
	public void initEvents() {
		// Switch listeners are not set here; GetDataTask.FillingData adds them after the switches
		// take the server's state.
		mHeaderView.setHeaderListener(mHeaderListener);
		
	}

	

	
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() { 
		@Override
		public void onRightClickListener() {}
		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};
	
	private ImgTextRowView.ImgTextRowViewListener mImgTextRowViewListener = new ImgTextRowView.ImgTextRowViewListener() {
		
		@Override
		public void onSwitchSelected(ImgTextRowView itrv) {
			// The income row sends type SETTING_PUSH_ZHRZTZ and the expense row sends
			// SETTING_PUSH_JFXFTZ; any other row does nothing.
			if (itrv.equals(itrvIncome)) { 
				//开启
				new setSelectPushDataTask(mContext, Constant.Res.Type.SETTING_PUSH_STATUS_ON, Constant.Res.Type.SETTING_PUSH_ZHRZTZ).execute(); 
			}else if (itrv.equals(itrvExpend)) { 
				//开启
				new setSelectPushDataTask(mContext, Constant.Res.Type.SETTING_PUSH_STATUS_ON, Constant.Res.Type.SETTING_PUSH_JFXFTZ).execute();
				
			}
			
		}
		
		@Override
		public void onSwitchCancel(ImgTextRowView itrv) {
            
			
			if (itrv.equals(itrvIncome)) { 
				//关闭
				new setSelectPushDataTask(mContext, Constant.Res.Type.SETTING_PUSH_STATUS_OFF, Constant.Res.Type.SETTING_PUSH_ZHRZTZ).execute();
			}else if (itrv.equals(itrvExpend)) { 
				//关闭
				new setSelectPushDataTask(mContext, Constant.Res.Type.SETTING_PUSH_STATUS_OFF, Constant.Res.Type.SETTING_PUSH_JFXFTZ).execute();
				
			}
		}
		
		// Neither row opens another screen, so next-box clicks are ignored.
		@Override
		public void onNextBoxClick(ImgTextRowView itrv) {}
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
				// Only 1 means on; any other value turns the matching switch off, and each switch
				// is read from its own field.
				if (sp.getIntegralnotice()==1) {
					itrvExpend.setChkSwitchChecked(true);
				}else {
					itrvExpend.setChkSwitchChecked(false);
				}
				
				if (sp.getAccountnotice()==1) {
					itrvIncome.setChkSwitchChecked(true);
				}else {
					itrvIncome.setChkSwitchChecked(false);
				}
			}
			// Attached even when sp is null, so toggles still send updates from the switches'
			// unchanged state.
			itrvIncome.setImgTextRowViewListenerListener(mImgTextRowViewListener);
			itrvExpend.setImgTextRowViewListenerListener(mImgTextRowViewListener);
			
		}
		
	}	
	
	
	private class  setSelectPushDataTask extends DataAsyncTaskObj<ResponsHeader>{
		private int type,status; 
		private String msg = "";
		public setSelectPushDataTask(Context context,int status,int type) {
			super(context, true);
			this.status = status;
			this.type = type;
			// Any type other than SETTING_PUSH_JFXFTZ is labelled as the income notice. For
			// example, status ON with type JFXFTZ gives "账户消费通知开启", and the reply adds "成功" or
			// "失败".
			if (type == Constant.Res.Type.SETTING_PUSH_JFXFTZ) {
				msg = "账户消费通知";
			}else{
				msg = "账户入账通知";
			}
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
			// Sends the status and type exactly as passed to the constructor, so the row chosen in
			// the listener decides which server setting changes.
			return ResponseHeadParser.init().getResponsHeader(SystemRequest.updatePushSetting(StaticCache.init(mContext).getDologin(),status, type));
		}

		@Override
		protected void FillingData(ResponsHeader rh) throws Exception {
			// A null reply counts as a failure; in both outcomes the switch keeps the position the
			// user gave it.
			if (rh!=null && rh.getStatus() == 1 ) {
				showMsg(msg+"成功");
			}else{
				showMsg(msg+"失败");
			}
			
		}
		
	}

}
