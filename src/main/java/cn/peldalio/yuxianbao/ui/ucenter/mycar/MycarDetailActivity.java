/*
 * Form for a member's car: common area, plate and owner name. When a carEntity extra is given, its
 * values fill the form and its id goes with the save, making the request an edit; without one a
 * new car is saved. The area is picked in InsureCityActivity and returned through
 * onActivityResult. The submit button runs verify and then saveCar, which first sends a logged-out
 * user to LoginActivity and resumes after login; a parsed car reply is returned under TAG with a
 * result code chosen from the request code that opened this screen.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mycar;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.LoginActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureCityActivity;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.view.CarPlateView;
import cn.peldalio.yuxianbao.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a car, or edits the one passed as "carEntity", and returns the saved car under TAG:
 * result 1801 for request 2001, 1802 for 1501, 1800 otherwise.
 */
public class MycarDetailActivity extends BaseActivity {

    /**
     * Extra key for the saved car in the result Intent.
     */
    public static final String TAG = MycarDetailActivity.class.getSimpleName();

    private HeaderView mHeaderView;
    private TextView oftenareaTV;
    private CarPlateView carPlateView;
    private EditText numberET;
    private EditText ownernameET;
    private Button submitBTN;

    /**
     * Code this screen was opened with, read from the requestCode extra (0 if absent); saveCar
     * uses it to pick the result code.
     */
    private int requestCode;
    private CarEntity carEntity;
    /**
     * Code of the chosen area; verify requires it, and it comes from carEntity or the city picker,
     * never from the text view.
     */
    private String commonAreaCode;

    @Override
    public void initView() {
        // Extras are read before the layout so initDate can use carEntity.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        carEntity = (CarEntity) getIntent().getSerializableExtra("carEntity");
        this.setContentView(R.layout.activity_mycar_detail);
        mHeaderView = (HeaderView) this.findViewById(R.id.headerview);
        mHeaderView.init(R.string.mycardetailActivity_title, R.drawable.base_icon_back, 0);
        oftenareaTV = (TextView) this.findViewById(R.id.mycardetailActivity_oftenarea);
        carPlateView = (CarPlateView) this.findViewById(R.id.mycardetailActivity_carplate);
        numberET = (EditText) this.findViewById(R.id.mycardetailActivity_number);
        ownernameET = (EditText) this.findViewById(R.id.mycardetailActivity_ownername);
        submitBTN = (Button) this.findViewById(R.id.mycardetailActivity_submit);
    }

    @Override
    public void initDate() {
        if (carEntity != null) {
            oftenareaTV.setText(carEntity.getCommonArea());
            commonAreaCode = carEntity.getCommonAreaCode();
            // Splits the stored plate: the first character goes to the prefix view and the rest to
            // the text field, e.g. 京A12345 gives 京 and A12345; an empty plate would throw here.
            carPlateView.setPlate(carEntity.getPlatesNumber().substring(0, 1));
            numberET.setText(carEntity.getPlatesNumber().substring(1));
            ownernameET.setText(carEntity.getOwnerName());
        }
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
        oftenareaTV.setOnClickListener(mOnClickListener);
        submitBTN.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode only, so these codes are handled whatever request started the
        // child screen.
        switch (resultCode) {
            // the city picked in InsureCityActivity
            case Constant.ActivityResult.InsureCityActivity.BASE:
                InsureCityEntity city = (InsureCityEntity) data.getSerializableExtra(InsureCityEntity.TAG);
                oftenareaTV.setText(city.getName());
                commonAreaCode = city.getCode();
                break;
            // logged in from saveCar
            case Constant.ActivityResult.LoginActivity.BASE:
                // After login, retries the save that saveCar broke off; verify is not run again.
                saveCar();
                break;
            default:
                break;
        }
    }

    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onLeftClickListener() {
            MycarDetailActivity.this.finish();
        }

        @Override
        public void onRightClickListener() {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both views; any view other than the area view is treated as the
            // submit button.
            if (v.equals(oftenareaTV)) {
                Intent it = new Intent(mContext, InsureCityActivity.class);
                // 1500 is sent both as extra and as request code; the reply is told apart by
                // resultCode in onActivityResult.
                it.putExtra("requestCode", 1500);
                MycarDetailActivity.this.startActivityForResult(it, 1500);
            } else if (verify()) {
                saveCar();
            }
        }
    };

    private String getPlatesNumber() {
        // Joins prefix and typed number and upper-cases them, e.g. 京 plus a12345 gives 京A12345, so
        // isTicket and the request see one form.
        return (carPlateView.getPlate() + numberET.getText().toString().trim()).toUpperCase();
    }

    private boolean verify() {
        String ownerName = ownernameET.getText().toString().trim();
        // Checks run in order and only the first failure is shown.
        if (!CheckDataVerify.isNotEmptyString(commonAreaCode)) {
            ToastMessageReceiver.showMsg("请选择常用地区");
        } else if (!CheckDataVerify.isTicket(getPlatesNumber())) {
            ToastMessageReceiver.showMsg("确认车牌号信息");
        } else if (!CheckDataVerify.isChinese(ownerName) || ownerName.length() < 2) {
            ToastMessageReceiver.showMsg("确认车主姓名信息");
        } else {
            return true;
        }
        return false;
    }

    private void saveCar() {
        // When not logged in, opens login with 1801 and returns; onActivityResult calls saveCar
        // again on the login result code.
        if (!MemberOrm.isLogin()) {
            Intent it = new Intent(mContext, LoginActivity.class);
            it.putExtra("requestCode", 1801);
            this.startActivityForResult(it, 1801);
            return;
        }
        LoadingReceiver.show(mContext);
        JSONObject parameterParam = new JSONObject();
        try {
            if (carEntity != null) {
                // Only sent when editing a car passed in as an extra.
                parameterParam.put("carId", carEntity.getId());
            }
            // type is fixed at 1 for every save from this screen.
            parameterParam.put("type", 1);
            // The area name comes from the view text, which matches commonAreaCode when both came
            // from the same pick.
            parameterParam.put("commonArea", oftenareaTV.getText().toString());
            parameterParam.put("commonAreaCode", commonAreaCode);
            parameterParam.put("ownerName", ownernameET.getText().toString().trim());
            parameterParam.put("platesNumber", getPlatesNumber());
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // already put.
            e.printStackTrace();
        }
        MemberRequest.car(parameterParam, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                // A null parse result leaves the screen open with no result set.
                CarEntity car = MemberParser.init().carinfo(result);
                if (car != null) {
                    Intent data = new Intent();
                    data.putExtra(TAG, car);
                    // Nested choice: the stop screen's new-car request gives the stop-add code,
                    // my-car's add request gives the my-car-add code, and any other request gives
                    // BASE.
                    setResult(requestCode == Constant.ActivityResult.StopActivity.STOP_NEW_CAR ? Constant.ActivityResult.MycarDetailActivity.MYCAR_DETAIL_STOP_ADD
                            : requestCode == Constant.ActivityResult.MycarActivity.ADD_CAR ? Constant.ActivityResult.MycarDetailActivity.MYCAR_DETAIL_MYCAR_ADD
                            : Constant.ActivityResult.MycarDetailActivity.BASE, data);
                    // Finishes only after setResult, so the caller receives the car.
                    finish();
                }
            }
        });
    }

}
