/*
 * Shows an order's policy number, either read-only when one already exists or as an editable field
 * that submits a new number. initView reads the intent extras and picks the mode. The OK click
 * sends orderid and the entered text through OrderRequest.submit. A success from the parser raises
 * static flags on the order screens before the screen finishes.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.StringUtils;
import cn.peldalio.yuxianbao.view.ClearEditText;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyOrderSubmitActivity extends BaseActivity {

	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	@ViewInject(R.id.activity_myorder_submit_top)
	private TextView topTips;
	@ViewInject(R.id.activity_myorder_submit_number)
	private ClearEditText numberCET;
	@ViewInject(R.id.activity_myorder_submit_ok)
	private Button okBtn;
	@ViewInject(R.id.activity_myorder_submit_bottom)
	private TextView bottomTips;

	private String orderid;// 订单id
	private String bizOrderNo;// 保险单号
	private boolean isMyOrderDetailActivity;// 是否是从我的订单详情界面跳转进来用于判断界面是否需要关闭

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			MyOrderSubmitActivity.this.finish();
		}
	};

	@Override
	public void initView() {
		// Extras are read before inflating so the mode chosen below is known. A missing orderid
		// stays null and is passed to submit as it is.
		orderid = getIntent().getStringExtra("orderid");
		bizOrderNo = getIntent().getStringExtra("bizOrderNo");
		isMyOrderDetailActivity = getIntent().getBooleanExtra("MyOrderDetailActivity", false);
		setContentView(R.layout.activity_myorder_submit);
		// Fills the @ViewInject fields and binds okClick through its @OnClick annotation, so it
		// must run after setContentView and before any field is used.
		ViewUtils.inject(this);

		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		// A non-empty bizOrderNo means a number was already submitted. The field shows it and
		// cannot be edited, and the OK button is made INVISIBLE, which keeps its layout space but
		// stops taps.
		if (StringUtils.isNotEmpty(bizOrderNo)) {
			mHeaderView.init("已提交", R.drawable.base_icon_back, 0);
			topTips.setVisibility(View.VISIBLE);
			okBtn.setVisibility(View.INVISIBLE);
			numberCET.setText(bizOrderNo);
			numberCET.setEnabled(false);
			numberCET.setFocusable(false);
		} else {
			mHeaderView.init("提交保单", R.drawable.base_icon_back, 0);
			bottomTips.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	@OnClick(R.id.activity_myorder_submit_ok)
	public void okClick(View v) {
		String text = numberCET.getText().toString();
		// Empty input is ignored without any message.
		if (StringUtils.isNotEmpty(text)) {
			submit(orderid, text);
		}
	}

	/** 提交保单号 */
	private void submit(String orderid, String policyNumber) {
		OrderRequest.submit(orderid, policyNumber, new HttpHelperCallback() {

			@Override
			public void onSuccess(String json) {
				// On a false parse result nothing happens and the screen stays open for another
				// try. needClose is set only when the caller passed the MyOrderDetailActivity
				// extra as true.
				if (OrderParser.init().submit(json)) {
					ToastMessageReceiver.showMsg("提交成功");
					MyOrderActivity.needRefresh = true;
					if (isMyOrderDetailActivity) {
						MyOrderDetailActivity.needClose = true;
					}
					MyOrderSubmitActivity.this.finish();
				}
			}
		});
	}
}
