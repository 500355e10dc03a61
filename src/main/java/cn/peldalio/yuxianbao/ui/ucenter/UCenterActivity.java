/*
 * Builds the "my" tab: five rows that open the car, account, order, message and settings screens,
 * plus a label with the logged-in member's phone number. initDate clears the message-row alert
 * icon, then requests member info. A reply reporting new messages turns the icon on. All rows
 * share one listener, which compares the clicked view against each field. Only the settings screen
 * is opened for a result, so a LOGOUT code coming back is set as this screen's own result before
 * it closes.
 */
package cn.peldalio.yuxianbao.ui.ucenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.MemberInfoEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.MyAccountActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mycar.MycarActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mymsg.MyMsgActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myorder.MyOrderActivity;
import cn.peldalio.yuxianbao.ui.ucenter.setting.SettingActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.NextRowView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的选项卡
 */
public class UCenterActivity extends BaseActivity {
    
    @ViewInject(R.id.ucenter_username)
    private TextView usernameTV;
    /**
     * Loaded on the first showMsgAlert call and reused afterwards, so its bounds are set only
     * once.
     */
    private Drawable msgAlertDrawable;
    
    private HeaderView mHeaderView;
    /**
     * All five rows share mNextRowViewListener, which tells them apart by comparing against these
     * fields.
     */
    private NextRowView carNRV,accountNRV,orderNRV,msgNRV,settingNRV;
    
    @Override
    public void initView() {
        setContentView(R.layout.activity_ucenter);
        ViewUtils.inject(this);
        mHeaderView = (HeaderView) findViewById(R.id.headerview);
        mHeaderView.init(R.string.my,R.drawable.base_icon_back,0);
        carNRV = (NextRowView) findViewById(R.id.ucenter_car);
        accountNRV = (NextRowView) findViewById(R.id.ucenter_account);
        orderNRV = (NextRowView) findViewById(R.id.ucenter_order);
        msgNRV = (NextRowView) findViewById(R.id.ucenter_msg);
        settingNRV = (NextRowView) findViewById(R.id.ucenter_setting);
    }

    @Override
    public void initDate() {
    	// Clears the icon before the request, so it appears only if the reply reports new
    	// messages.
    	showMsgAlert(false);
        getMemberinfo();
        // The phone number comes from MemberOrm's stored login member, not from the member-info
        // reply.
        usernameTV.setText(MemberOrm.getLoginMember().getPhone());
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
        carNRV.setNextRowViewListener(mNextRowViewListener);
        accountNRV.setNextRowViewListener(mNextRowViewListener);
        orderNRV.setNextRowViewListener(mNextRowViewListener);
        msgNRV.setNextRowViewListener(mNextRowViewListener);
        settingNRV.setNextRowViewListener(mNextRowViewListener);
    }
    
    private void showMsgAlert(boolean isShow){
    	TextView msgAlertTV = msgNRV.getTitleView();
    	// setCompoundDrawables draws nothing sensible without bounds, so the icon is sized to its
    	// intrinsic width and height here.
    	if(null==msgAlertDrawable){
	    	msgAlertDrawable = msgAlertTV.getCompoundDrawables()[2];
			msgAlertDrawable = getResources().getDrawable(R.drawable.ucenter_msg_alert);
			msgAlertDrawable.setBounds(0,0,msgAlertDrawable.getIntrinsicWidth(),msgAlertDrawable.getIntrinsicHeight());
    	}
    	Drawable rightImg = isShow ? msgAlertDrawable : null;
    	// Only the right slot, index 2 in left/top/right/bottom order, changes; the other three
    	// drawables are passed back unchanged.
    	msgAlertTV.setCompoundDrawables(msgAlertTV.getCompoundDrawables()[0],msgAlertTV.getCompoundDrawables()[1],rightImg,msgAlertTV.getCompoundDrawables()[3]);
    }
    
    /**
     * Other result codes are ignored, so the screen stays open after settings returns normally.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	DebugUtil.i("onActivityResult-UCenterActivity", requestCode+";"+resultCode);
    	// LOGOUT is passed up to the caller and this screen closes, so that code travels back
    	// through the stack.
    	switch (resultCode) {
		case Constant.ActivityResult.SettingActivity.LOGOUT:
			mActivity.setResult(Constant.ActivityResult.SettingActivity.LOGOUT);
			mActivity.finish();
			break;

		default:
			break;
		}
    }
    
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
        @Override
        public void onRightClickListener() {
            
        }
        @Override
        public void onLeftClickListener() {
            finish();
        }
    };
    
    private NextRowView.NextRowViewListener mNextRowViewListener =  new NextRowView.NextRowViewListener() {
        @Override
        public void onClickNext(NextRowView v) {
            if(v.equals(carNRV)) {
                startActivity(new Intent(mContext,MycarActivity.class));
            } else if(v.equals(accountNRV)) {
                startActivity(new Intent(mContext,MyAccountActivity.class));
            } else if(v.equals(orderNRV)) {
            	// The order screen gets a title and a local asset page URL as extras.
            	Intent intent = new Intent(mContext,MyOrderActivity.class);
				intent.putExtra("webTitle", "网页测试");
				intent.putExtra("webUrl", "file:///android_asset/html/ad2/index.html");
				startActivity(intent);
            } else if(v.equals(msgNRV)) {
                startActivity(new Intent(mContext,MyMsgActivity.class));
            } else if(v.equals(settingNRV)) {
            	// This is the only row started for a result, so only settings can send LOGOUT back
            	// to onActivityResult.
            	startActivityForResult(new Intent(mContext,SettingActivity.class),Constant.ActivityResult.UCenterActivity.BASE);
            }
        }
    };

    /**
     * 获取会员信息
     */
    private void getMemberinfo(){
        LoadingReceiver.show(mContext);
        MemberRequest.memberinfo(new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
                MemberInfoEntity meInfoEntity = MemberParser.init().memberinfo(result);
                // Needs a parsed entity, a member inside it and a count above zero. A count of 0
                // leaves the icon hidden as set in initDate.
                if(null!=meInfoEntity &&null!=meInfoEntity.getMember()&&meInfoEntity.getMember().getNewMsgCount()>0){
                	showMsgAlert(true);
                }
			}
		});
    }

}
