/*
 * Collects the data for a nationwide traffic-violation query and sends it. With type 0 the screen
 * is for an existing car: the car entry block is hidden, and the car's stored engine number, frame
 * number, province and city codes and area rules are loaded from the server. Any other type shows
 * the plate, owner and area fields, adds the car first and then runs the query. The area picker
 * returns a city whose classa and engine flags decide whether the frame-number and engine-number
 * rows are shown and required. query() checks these fields, builds the request, keeps it in
 * violation, and on success opens ViolationNotesActivity with the parsed list.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.ViolationCityEntity;
import cn.peldalio.yuxianbao.entity.ViolationEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.CarPlateView;
import cn.peldalio.yuxianbao.view.ClearEditText;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：全国违章查询
 */
public class QueryViolationActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.headerview)
    private HeaderView mHeaderView;
	
	/**
	 * A new popup is built each time one of the sample icons is tapped.
	 */
	private PopupWindow popupwindow;
	
	@ViewInject(R.id.insure_carplate_number)
    private ClearEditText carPlateNumverCET;
	
	@ViewInject(R.id.insure_carplate)
	private CarPlateView carPlateView;
	
	TextView city;
	
	private ClearEditText engine_number;
	/**
	 * Parameters of the last query sent, passed on as a string to the notes screen.
	 */
	private JSONObject violation;
	
	private ClearEditText frame_number;
	
	private LinearLayout  lin_engine_number,lin_frame_number,lin_car_info;
	
	@ViewInject(R.id.insure_ownername)
	private ClearEditText ownernameCET;

	//0：查询已有车辆；其他：先添加车辆再查询
	int type;
	
	/**
	 * City returned by ChooseCityActivity; it is null until a result arrives, and addCar will not
	 * go on without it.
	 */
	ViolationCityEntity violationCityEntity;
	
	/**
	 * classa and engine hide the frame-number and engine-number rows when 0, and query requires
	 * those fields only when they are 1. firstClickArea becomes 1 once the area picker is opened,
	 * which makes query use the picked city code instead of the one loaded from the server.
	 */
	int classa,engine,firstClickArea;
	
	/**
	 * provinceCode and cityCode come from violationCar's response, or provinceCode from the
	 * picker. carName is the plate number used in requests and as the title.
	 */
	String provinceCode,cityCode,engineNumber,frameNumber,carName;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_query_violation);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// A missing extra gives 0, so the screen then opens in existing-car mode.
		type=intent.getIntExtra("type", 0);
		lin_car_info = (LinearLayout) findViewById(R.id.lin_car_info);
		lin_engine_number = (LinearLayout) findViewById(R.id.lin_engine_number);
		lin_frame_number =  (LinearLayout) findViewById(R.id.lin_frame_number);
		// In existing-car mode the plate number passed in as carName becomes the header title.
		if(type==0){
			lin_car_info.setVisibility(View.GONE);
			carName=intent.getStringExtra("carName");
			mHeaderView.init(carName, R.drawable.base_icon_back, 0);
		}else{
			lin_car_info.setVisibility(View.VISIBLE);
			mHeaderView.init(R.string.query_violation, R.drawable.base_icon_back, 0);
		}
		// These views are looked up by id rather than injected.
		city = (TextView) findViewById(R.id.mycardetailActivity_oftenarea);
		engine_number = (ClearEditText) findViewById(R.id.engine_number);
		frame_number = (ClearEditText) findViewById(R.id.frame_number);
		findViewById(R.id.lin_query_area).setOnClickListener(this);
		findViewById(R.id.btn_query).setOnClickListener(this);
		findViewById(R.id.img_engine_number).setOnClickListener(this);
		findViewById(R.id.img_frame_number).setOnClickListener(this);
	}

	@Override
	public void initDate() {
		// Cleared so query uses the loaded city code until the picker is opened.
		firstClickArea=0;
		if(type==0){
			// Only existing-car mode loads stored details; new-car mode waits for user input.
			violationCar();
		}
	}
	private void violationCar(){
		JSONObject parameterParam = new JSONObject();
		try {
			// Only the plate number is sent to fetch the car's stored details.
			parameterParam.put("platesNumber",carName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MemberRequest.violationCar(parameterParam,
				new HttpHelperCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject datas = json.getJSONObject("datas");
							// getString throws JSONException when a key is missing, and the outer
							// catch then also skips filling the engine and frame fields.
							engineNumber = datas.getString("engineNumber");
							frameNumber = datas.getString("vehicleIdentificationNumber");
							provinceCode = datas.getString("provinceCode");
							cityCode = datas.getString("cityCode");
							try {
								// Parsed in its own try, so a missing or malformed area block
								// keeps the codes already read and still fills the engine and
								// frame fields.
								JSONObject violationArea = datas.getJSONObject("violationArea");
								classa = violationArea.getInt("classa");
								engine = violationArea.getInt("engine");
								if(classa==0){
									lin_frame_number.setVisibility(View.GONE);
								}else{
									lin_frame_number.setVisibility(View.VISIBLE);
								}
								if(engine==0){
									lin_engine_number.setVisibility(View.GONE);
								}else{
									lin_engine_number.setVisibility(View.VISIBLE);
								}
								// Shows the city name from the response in the area row.
								city.setText(violationArea.getString("city"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							engine_number.setText(engineNumber);
							frame_number.setText(frameNumber);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_query_area:
			// Set when the picker opens, before any result comes back. If no city is returned,
			// violationCityEntity stays as it was and query falls back to the loaded city code
			// when it is null.
			firstClickArea=1;
			Intent intent = new Intent();
			intent.setClass(this, ChooseCityActivity.class);
			// onActivityResult looks only at the result code, so this request code is not checked.
			startActivityForResult(intent, 0);
			break;
		case R.id.img_engine_number:
			// Both info icons open the same sample popup.
			initmPopupWindowView();
			break;
		case R.id.img_frame_number:
			initmPopupWindowView();
			break;
		case R.id.btn_query:
			// Type 0 queries at once; otherwise the car is added first and query runs from
			// addCar's success callback.
			if(type==0){
				query();
			}else{
				addCar();
			}
			break;
		default:
			break;
		}
	}
	private void initmPopupWindowView() {
		LinearLayout lin_query_area = (LinearLayout) findViewById(R.id.lin_query_area);
		View customView = getLayoutInflater().inflate(
				R.layout.pop_illegal_sample, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Together with the background drawable set next, this lets a tap outside the popup close
		// it.
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.special_background_bottom));
		// 设置好参数之后再show
		int[] location = new int[2];
		lin_query_area.getLocationInWindow(location);
		// Anchored under the area row and moved 2 pixels up so it overlaps the row slightly.
		popupwindow.showAsDropDown(lin_query_area, 0, -2);

		ImageView img_clo = (ImageView) customView.findViewById(R.id.img_clo);
		img_clo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close image inside the popup dismisses it.
				popupwindow.dismiss();
			}
		});

	}

	
	private void addCar() {
		// The prefix from CarPlateView joined with the typed rest of the plate.
		String platesNumber = getPlatesNumber();
		String ownerName = ownernameCET.getText().toString();
		// A picked area is needed before anything else is checked.
		if(violationCityEntity==null){
			Toast.makeText(mContext, "您还没有选择查询区域", Toast.LENGTH_SHORT).show();
		}else{
			String commonArea = violationCityEntity.getCity_name();
			String commonAreaCode =violationCityEntity.getCity_code(); 

			// Rejects empty or null plate, owner name, city name or city code with a single
			// message.
			if (platesNumber == null || platesNumber.equals("") || ownerName == null
					|| ownerName.equals("") || commonArea == null || commonArea.equals("")
					|| commonAreaCode == null || commonAreaCode.equals("")) {
				Toast.makeText(mContext, "车辆信息还未填写完整", Toast.LENGTH_SHORT).show();
				return;
			}
			CarEntity car = new CarEntity(platesNumber, commonArea, commonAreaCode, ownerName);
			// Adds length rules: the joined plate must be exactly 7 characters. A 1-character
			// prefix with 6 typed characters passes, while 5 typed characters fail with the plate
			// message.
			if (checkAddCarInfo(platesNumber, ownerName, violationCityEntity)) {
				// When no member is logged in, nothing more happens and no message is shown.
				if (MemberOrm.isLogin()) {
					addCar(car);
				}
			}
		}
		
	}
	
	public String getPlatesNumber() {
		String platesNumber = "";
		platesNumber += carPlateView.getPlate();
		platesNumber += carPlateNumverCET.getText();
		return platesNumber;
	}
	
	private boolean checkAddCarInfo(String platesNumber, String ownerName, ViolationCityEntity violationCityEntity) {
		boolean check = false;
		// Checks run in order: area, then plate length of exactly 7, then an owner name of at
		// least 2 characters. Only the first failure is shown, and the method returns false.
		if (violationCityEntity == null||violationCityEntity.getCity_name()==null||violationCityEntity.getCity_name()==""||violationCityEntity.getCity_code()==null||violationCityEntity.getCity_code()=="") {
			ToastMessageReceiver.showMsg("请选择行驶城市");
		} else if (platesNumber==null||platesNumber.length()!=7) {
			ToastMessageReceiver.showMsg("确认车牌号信息");
		} else if (ownerName==null||ownerName==""||ownerName.length()<2) {
			ToastMessageReceiver.showMsg("确认车主姓名信息");
		} else {
			check = true;
		}
		return check;
	}
	
	
	/** 
     * 添加车辆 
     *  
     * @param car 
     *            车辆信息（车牌号、城市、城市代码、车主姓名） 
     */  
    private void addCar(final CarEntity car) {
        LoadingReceiver.show(mContext);
        JSONObject parameterParam = new JSONObject();
        try {
            // The type value and the four car fields make up the add-car request.
            parameterParam.put("type", 1);
            parameterParam.put("commonArea", car.getCommonArea());
            parameterParam.put("commonAreaCode", car.getCommonAreaCode());
            parameterParam.put("ownerName", car.getOwnerName());
            parameterParam.put("platesNumber", car.getPlatesNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MemberRequest.car(parameterParam, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                // If parsing yields no car, nothing more happens. Otherwise the server's plate
                // becomes carName for the query. Adding needs a picked city, so firstClickArea is
                // 1 here and query uses the picked city code.
                CarEntity carEntity = MemberParser.init().carinfo(result);
                if (carEntity != null) {
                	carName=carEntity.getPlatesNumber();
                	query();
                }
    		}
        });
    }
    
    private void query(){
    	JSONObject parameterParam = new JSONObject();
    	// Reads the current field text even when a row is hidden; in existing-car mode these were
    	// filled from the server.
    	engineNumber= engine_number.getText().toString();
    	frameNumber = frame_number.getText().toString();
		// Also rejects the text "null", which a JSON null read with getString yields.
		if(provinceCode==null||provinceCode.equals("")||provinceCode.equals("null")){
			Toast.makeText(this, "您还没有选择查询区域", Toast.LENGTH_SHORT).show();
		}else if(classa==1&&(frameNumber==null||frameNumber.equals("")||frameNumber.equals("null"))){
			Toast.makeText(this, "请输入发动机号或者车架号", Toast.LENGTH_SHORT).show();
		}else if(engine==1&&(engineNumber==null||engineNumber.equals("")||engineNumber.equals("null"))){
			Toast.makeText(this, "请输入发动机号或者车架号", Toast.LENGTH_SHORT).show();
		}else {
			// Picked-city branch: the city code comes from the picker and the frame number is sent
			// only when classa is 1. The other branch sends the loaded cityCode and always
			// includes the frame number.
			if(firstClickArea==1&&violationCityEntity!=null){
				try {
					parameterParam.put("provinceCode", provinceCode);
					parameterParam.put("cityCode", violationCityEntity.getCity_code());
					parameterParam.put("platesNumber", carName);
					parameterParam.put("engineNumber", engineNumber);
					if(classa==1){
						parameterParam.put("vehicleIdentificationNumber",frameNumber);
					}
					// Kept so the notes screen receives exactly the parameters that were sent.
					violation=parameterParam;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					parameterParam.put("provinceCode", provinceCode);
					parameterParam.put("cityCode", cityCode);
					parameterParam.put("platesNumber", carName);
					parameterParam.put("engineNumber", engineNumber);
					parameterParam.put("vehicleIdentificationNumber",frameNumber);
					violation=parameterParam;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			MemberRequest.violationQuery(parameterParam,
					new HttpHelperCallback() {

						@Override
						public void onSuccess(String result) {
							ArrayList<ViolationEntity> list = MemberParser.init()
									.violationquery(result);
							Intent intent = new Intent(QueryViolationActivity.this,
									ViolationNotesActivity.class);
							// An ArrayList is Serializable, so this resolves to the Serializable
							// overload of putExtra.
							intent.putExtra("list", list);
							intent.putExtra("carName",carName);
							intent.putExtra("violation",violation.toString());
							startActivity(intent);
						}
					});
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's base result is handled; any other result code leaves all state
		// unchanged.
		switch (resultCode) {
		case Constant.ActivityResult.ViolationCityActivity.BASE:
			if (data != null) {
				violationCityEntity= (ViolationCityEntity) data.getExtras().getSerializable(ViolationCityEntity.TAG);
				// Replaces the loaded province code. cityCode is not changed; the picked city's
				// code is used through the firstClickArea branch of query.
				provinceCode=data.getStringExtra("provinceCode");
				// The flags arrive as text on the city entity. For example, "1" shows the row and
				// makes its field required, while "0" hides it.
				classa=Integer.parseInt(violationCityEntity.getClassa());
				engine=Integer.parseInt(violationCityEntity.getEngine());
				if(classa==0){
					lin_frame_number.setVisibility(View.GONE);
				}else{
					lin_frame_number.setVisibility(View.VISIBLE);
				}
				if(engine==0){
					lin_engine_number.setVisibility(View.GONE);
				}else{
					lin_engine_number.setVisibility(View.VISIBLE);
				}
				if (violationCityEntity!= null) {
					city.setText(violationCityEntity.getCity_name());
				}
			}
			break;
		default:
			break;
		}
	}
}
