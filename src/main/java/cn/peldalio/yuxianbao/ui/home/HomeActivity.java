/*
 * Runs the home screen: it inflates the layout, binds the annotated views and click handlers, then
 * fetches home data, sets the user-centre label from login state and checks for a newer app
 * version. The parsed home data sits in the static homeEntity, which the click handlers read to
 * pick their target screens. Most clicks pass through filterLogin, which sends logged-out users to
 * LoginActivity instead. A LOGIN or LOGOUT result code, or the static needRefresh flag on resume,
 * reloads the label and data.
 */
package cn.peldalio.yuxianbao.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.HomeEntity;
import cn.peldalio.yuxianbao.entity.UpdateEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.IndexParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.IndexRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.LoginActivity;
import cn.peldalio.yuxianbao.ui.info.InfoActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureCarActivity;
import cn.peldalio.yuxianbao.ui.query.violation.QueryViolationActivity;
import cn.peldalio.yuxianbao.ui.query.violation.QueryViolationMyCarActivity;
import cn.peldalio.yuxianbao.ui.ucenter.UCenterActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag.RedbagActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.SystemUpdateManager;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.AbleCloseImgView;
import cn.peldalio.yuxianbao.view.HomeCarsView;
import cn.peldalio.yuxianbao.view.TipsView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	@ViewInject(R.id.home_ucenter_tv)
	private TextView ucenterTV;// 个人中心按钮

	@ViewInject(R.id.homeBottomItem1)
	private RelativeLayout itemRtly1;// 我的收益
	@ViewInject(R.id.homeBottomItem2)
	private RelativeLayout itemRtly2;// 我要投保
	@ViewInject(R.id.homeBottomItem3)
	private RelativeLayout itemRtly3;// 车友资讯
	@ViewInject(R.id.homeBottomItem4)
	private RelativeLayout itemRtly4;// 违章查询
	@ViewInject(R.id.home_icon_4_img)
	private ImageView itemRtly4Img;// icon
	@ViewInject(R.id.home_icon_4_text)
	private TextView itemRtly4Text;// text

	@ViewInject(R.id.home_carsview)
	private HomeCarsView carsView;// 顶部车辆和投保小卡片
	@ViewInject(R.id.home_tips)
	private TipsView tipsView;// 首页提示
	@ViewInject(R.id.home_ad_top)
	private AbleCloseImgView adTopAcImg;// ad位

	// 首页获取到的信息
	public static HomeEntity homeEntity;

	// 状态检测的标识，如果用户完成其他Activity的相关操作后再返回首页进行更新
	public static boolean needRefresh = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_home);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout and would stay unset otherwise.
		ViewUtils.inject(this); // 注入view和事件
	}

	@Override
	public void initDate() {
		// The request is asynchronous, so refreshDate sets the login label at once rather than
		// waiting for the response.
		getData(); // 拉网络数据
		refreshDate(); // 更新ACTION状态
		checkVersion(); // 检测程序版本
	}

	@Override
	public void initEvents() {
	}

	// ///////////////////////////事件区///////////////////////////
	@OnClick({ R.id.home_ucenter_tv })
	public void ucenterTvClick(View v) {
		filterLogin(UCenterActivity.class);
	}

	@OnClick({ R.id.homeBottomItem1 })
	public void itemRtly1Click(View v) {
		// 我的收益
		StatService.onEvent(mContext, "my_income",
				TelephoneManager.getEventsLable());
		filterLogin(RedbagActivity.class);
	}

	@OnClick({ R.id.homeBottomItem2 })
	public void itemRtly2Click(View v) {
		// 我要投保
		StatService.onEvent(mContext, "buy_insurance",
				TelephoneManager.getEventsLable());
		if (MemberOrm.isLogin()) {
			try {
				// If no response has arrived yet, homeEntity is null and this throws; the catch
				// below turns that into a toast instead of opening a screen.
				if (homeEntity.getIncomecar().size() == 0) {
					Intent intent = new Intent(mContext, InsureActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							InsureCarActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "未获取到首页车辆信息", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			// Same login redirect as filterLogin, but the two are separate, so a change to the
			// login hand-off must be made in both places.
			intent.putExtra("requestCode", Constant.ActivityResult.HomeActivity.BASE);
			startActivityForResult(intent, Constant.ActivityResult.HomeActivity.BASE);
		}
	}

	@OnClick({ R.id.homeBottomItem3 })
	public void itemRtly3Click(View v) {
		// 车友资讯
		StatService.onEvent(mContext, "information",
				TelephoneManager.getEventsLable());
		Intent intent = new Intent(mContext, InfoActivity.class);
		startActivity(intent);
	}

	@OnClick({ R.id.homeBottomItem4 })
	public void itemRtly4Click(View v) {
		// 违章查询
		Class<?> clazz = null;
		StatService.onEvent(mContext, "violation_query",
				TelephoneManager.getEventsLable());
		// With search open, an empty car list opens QueryViolationActivity and a list of, say, 2
		// cars opens QueryViolationMyCarActivity. With search closed, the user centre opens,
		// matching the label and icon swap in getData.
		if (homeEntity != null && homeEntity.getIncomecar() != null) {
			if (homeEntity.isSearchOpen()) {
				if (homeEntity.getIncomecar().size() == 0) {
					clazz = QueryViolationActivity.class;
				} else {
					clazz = QueryViolationMyCarActivity.class;
				}
			} else {
				clazz = UCenterActivity.class;
			}
		} else {
			// With no home data or car list at all, the my-car query screen is used, or the user
			// centre when the home data has violation search closed.
			clazz = homeEntity != null && !homeEntity.isSearchOpen() ? UCenterActivity.class
					: QueryViolationMyCarActivity.class;
		}
		// Each target here still goes through the login gate, so logged-out users reach
		// LoginActivity whichever screen was chosen.
		filterLogin(clazz);
	}

	// /////////////////////////////以下为通用方法区///////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.i("onActivityResult-HomeActivity", requestCode + ";"
				+ resultCode);
		// The switch uses resultCode, not requestCode, so a login or logout result from any screen
		// launched here reloads the label and the data with the loading indicator shown.
		switch (resultCode) {
		case Constant.ActivityResult.SettingActivity.LOGOUT:
			refreshDate();
			getData();
			break;
		case Constant.ActivityResult.LoginActivity.LOGIN:
			refreshDate();
			getData();
			break;
		default:
			break;
		}
	}

	private void refreshDate() {
		if (MemberOrm.isLogin()) {
			ucenterTV.setText("个人中心");
		} else {
			ucenterTV.setText("注册/登录");
		}
	}

	private void getData() {
		getData(true);
	}

	/**
	 * isShow is false only for the quiet refresh from onResume. Only onSuccess is handled, so a
	 * failed request leaves the old data and views in place.
	 */
	private void getData(boolean isShow) {
		if (isShow) {
			LoadingReceiver.show(mContext);
		}

		IndexRequest.getStopMessage(new HttpHelperCallback() {
			public void onSuccess(String result) {

				// The static field is overwritten before the null check, so a response that fails
				// to parse clears the earlier data and later clicks take their fallback branches.
				homeEntity = IndexParser.init().getStopMessage(result);
				if (homeEntity != null) {
					// 保存首页车牌列表缓存
					MemberOrm.saveInComeCarList(homeEntity.getIncomecar());
					// 首页车辆
					carsView.updateData();
					// 首页TIPS
					tipsView.init(homeEntity.getTips());
					// 首页AD位
					adTopAcImg.init(homeEntity.getAdvertising());
					// 是否开启违章查询
					if (homeEntity.isSearchOpen()) {
						// This label and icon must match the routing in itemRtly4Click, which
						// sends users to the user centre when search is closed.
						itemRtly4Text.setText("违章查询");
						itemRtly4Img.setImageResource(R.drawable.home_icon_4);
					} else {
						itemRtly4Text.setText("个人中心");
						itemRtly4Img.setImageResource(R.drawable.home_icon_5);
					}

				}

			};
		});
	}

	// 首页检测版本更新
	private void checkVersion() {
		IndexRequest.checkVersion(new HttpHelperCallback() {
			public void onSuccess(String result) {
				UpdateEntity vo = IndexParser.init().checkVersion(result);
				// The updater runs only when the parsed result exists and is flagged for update;
				// its getCheck value is passed on.
				if (vo != null && vo.isUpdate()) {
					SystemUpdateManager sysuploadManager = new SystemUpdateManager(
							mContext, vo.getCheck());
					sysuploadManager.checkUpdate();
				}
			};
		});
	}

	/**
	 * 每次回到首页时候检测个人状态
	 */
	@Override
	protected void onResume() {
		// The flag is cleared after the reload starts, so each time another screen sets it, one
		// quiet reload follows on the next resume.
		if (needRefresh) {
			getData(false);
			refreshDate();
			needRefresh = false;
		}
		super.onResume();
	}

	@SuppressWarnings("rawtypes")
	private void filterLogin(Class activityClazz) {
		if (MemberOrm.isLogin()) {
			Intent intent = new Intent(mContext, activityClazz);
			// Every screen opened through this gate receives type 1.
			intent.putExtra("type", 1);
			// Both branches use the same request code, and onActivityResult ignores request codes,
			// acting only on result codes.
			startActivityForResult(intent, Constant.ActivityResult.HomeActivity.BASE);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("requestCode", Constant.ActivityResult.HomeActivity.BASE);
			startActivityForResult(intent, Constant.ActivityResult.HomeActivity.BASE);
		}
	}

}
