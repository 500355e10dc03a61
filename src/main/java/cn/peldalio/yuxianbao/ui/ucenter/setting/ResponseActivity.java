/*
 * Lets the user type feedback and send it with the header's right button, while the left button
 * closes the screen. The header listener trims the text and checks it for emptiness, then passes
 * it to send. send posts it through ProposeRequest and, when ProposeParser accepts the reply,
 * thanks the user and closes the activity.
 */
package cn.peldalio.yuxianbao.ui.ucenter.setting;

import android.widget.EditText;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.ProposeParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.ProposeRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.util.InputMethodUtils;
import cn.peldalio.yuxianbao.view.HeaderView;

/**
 * 向我们反馈(反馈建议)
 * 
 */
public class ResponseActivity extends BaseActivity {

	private HeaderView		mHeaderView	= null;
	private EditText		contentET	= null;

	/**
	 * Holds the trimmed text from the latest send attempt; send receives it as an argument and
	 * does not read this field.
	 */
	private String			contentStr	= null;						// 内容

	private HeaderView.HeaderListener	mHeaderListener	= new HeaderView.HeaderListener() {	// 头部

												/**
												 * 左边按钮点击事件
												 */
												@Override
												public void onLeftClickListener() {
													finish();
												}

												/**
												 * 右边按钮点击事件
												 */
												@Override
												public void onRightClickListener() {

													contentStr = contentET.getText().toString().trim();
													// Because the text is trimmed first, input of only
													// spaces or line breaks counts as empty and shows
													// the empty-content toast instead of sending.
													if (CheckDataVerify.isNotEmptyString(contentStr)) {
														send(contentStr);
													} else {
														ToastMessageReceiver.showMsg(R.string.responseActivity_send_isempty);
													}
												}
											};

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_response);

		// 头部
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		// The right icon is the send icon, which matches onRightClickListener sending the
		// feedback.
		mHeaderView.init(R.string.responseActivity_title, R.drawable.base_icon_back, R.drawable.base_icon_send);

		// 内容
		contentET = (EditText) findViewById(R.id.response_content);
		// 自动弹出键盘
		InputMethodUtils.showInputMethod(contentET);
	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initDate()
	 */
	@Override
	public void initDate() {

	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initEvents()
	 */
	@Override
	public void initEvents() {
		// 头部
		mHeaderView.setHeaderListener(mHeaderListener);

	}

	/**************************************** Request ********************************************/

	/**
	 * 发送反馈
	 * 
	 * @param content
	 */
	private void send(String content) {

		LoadingReceiver.show(mContext);
		ProposeRequest.put(content, new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {

				// Only an accepted reply finishes the activity; otherwise the activity stays open
				// and the typed text is kept.
				if (ProposeParser.init().put(result)) {
					ToastMessageReceiver.showMsg("感谢您的建议");
					finish();
				}
			}
		});
	}

	/**************************************** Request ********************************************/
}
