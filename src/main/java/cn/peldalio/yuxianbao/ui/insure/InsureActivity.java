/*
 * Screen that collects a city, a plate prefix, a plate number and an owner name for a car to
 * insure, then opens the add-car web page. The city comes back from InsureCityActivity through
 * onActivityResult and is kept in city. nextClick refuses to go on until all four are filled,
 * builds a CarEntity, and puts its add-car text plus the member's session onto the web URL. xUtils
 * injects the views and click handlers, so initView must call ViewUtils.inject before any field is
 * used.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.util.StringUtils;
import cn.peldalio.yuxianbao.view.CarPlateView;
import cn.peldalio.yuxianbao.view.ClearEditText;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Adds the member's first car to insure: city, plate and owner name, then the add-car web page.
 */
public class InsureActivity extends BaseActivity {
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	@ViewInject(R.id.insure_select_city)
	private TextView cityTV;
	@ViewInject(R.id.insure_carplate)
	private CarPlateView carPlateView;
	@ViewInject(R.id.insure_carplate_number)
	private ClearEditText carPlateNumberCET;
	@ViewInject(R.id.insure_ownername)
	private ClearEditText ownernameCET;
	/**
	 * Null until a city is picked in onActivityResult; nextClick checks it before use.
	 */
	private InsureCityEntity city;

	@Override
	public void initView() {
		setContentView(R.layout.activity_insure);
		// Fills the @ViewInject fields and binds the @OnClick methods; mHeaderView is still null
		// before this line.
		ViewUtils.inject(this);
		mHeaderView.init(R.string.insureActivity_title, R.drawable.base_icon_back, 0);
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			finish();
		}
		@Override
		public void onRightClickListener() {
		}
	};

	/** 选择投保城市 */
	@OnClick(R.id.insure_select_city)
	public void selectCityClick(View v) {
		Intent intent = new Intent(mContext, InsureCityActivity.class);
		// The same code is sent as an extra as well as the request code.
		intent.putExtra("requestCode", Constant.ActivityResult.InsureActivity.BASE);
		startActivityForResult(intent, Constant.ActivityResult.InsureActivity.BASE);
	}

	/** 下一步：车辆详细 */
	@OnClick(R.id.insure_next_btn)
	public void nextClick(View v) {
		String plate = carPlateView.getPlate();
		String number = carPlateNumberCET.getText().toString().trim();
		String ownerName = ownernameCET.getText().toString().trim();
		// Each isNotEmpty is negated, so any blank part, or no city, shows the toast and stops
		// here.
		if (city == null || !StringUtils.isNotEmpty(plate) || !StringUtils.isNotEmpty(number) || !StringUtils.isNotEmpty(ownerName)) {
			ToastMessageReceiver.showMsg("车辆信息还未填写完整");
			return;
		}
		// Plate prefix and number are joined, e.g. 京 and A12345 give 京A12345.
		CarEntity car = new CarEntity(plate + number, city.getName(), city.getCode(), ownerName);
		Intent intent = new Intent(mContext, InsureWebActivity.class);
		// The URL is ADD_CAR, then the car's add-car text, then &session= and the login session.
		intent.putExtra("webUrl", Constant.Url.H5.Insure.ADD_CAR + car.getAddCar() + "&session=" + MemberOrm.getLoginMember().getSession());
		intent.putExtra("webTitle", "车辆详细 ");
		startActivity(intent);
		// Marks both InsureCarActivity and HomeActivity to refresh when shown again, since a car
		// may have been added.
		InsureCarActivity.needRefresh = HomeActivity.needRefresh = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the picker's result code, not on requestCode; when data is null the earlier
		// city stays.
		if (resultCode == Constant.ActivityResult.InsureCityActivity.BASE && data != null) {
			city = (InsureCityEntity) data.getSerializableExtra(InsureCityEntity.TAG);
			cityTV.setText(city.getName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
