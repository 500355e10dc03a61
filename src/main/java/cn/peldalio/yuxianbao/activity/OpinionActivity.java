/*
 * Collects free-text feedback and sends it with the current login. initView finds the views,
 * initDate reads the length limit from resources and opens the keyboard, and initEvents attaches
 * the header and text listeners. Tapping the right header icon sends the text through SetDataTask.
 * A reply with status 1 closes the screen, and anything else leaves it open with a failure
 * message.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.request.SystemRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.InputMethodUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.ResponsHeader;

public class OpinionActivity extends BaseActivity {
	/**
	 * Read from resources in initDate; the counter below shows it.
	 */
	private int maxSize = 0;
	private HeaderView mHeaderView;
	private EditText etOpinion;
	private TextView tvLast;
	/**
	 * Holds the text read on the last send tap; SetDataTask keeps its own copy from its
	 * constructor.
	 */
	private String content;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_opinion);
		mHeaderView = (HeaderView) findViewById(R.id.headerview); 
		mHeaderView.init("反馈与建议", R.drawable.base_icon_back, R.drawable.base_icon_send);
		etOpinion = (EditText) findViewById(R.id.activity_opinion_et);
		tvLast = (TextView) findViewById(R.id.activity_opinion_tv_last);
		
	}

	@Override
	public void initDate() {
		maxSize = getResources().getInteger(R.integer.opinion_et_max_size);
		InputMethodUtils.showInputMethod(etOpinion);
		
	}
	
	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		etOpinion.addTextChangedListener(textWatcher);
		
	}
	
	
	
	
	
	
	
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		
		@Override
		public void onRightClickListener() {
			content = etOpinion.getText().toString();
			// Only an empty field is refused; text made only of spaces is not empty, so it is sent
			// as typed.
			if (content!=null && !content.equals("")) {
				new SetDataTask(mContext, content).execute();
			}else {
				showMsg("还没有填写内容哦");
			}
	
		}
		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the typed length against maxSize, e.g. "37/200", and updates after every
			// edit.
			tvLast.setText(s.length()+"/"+maxSize);
			
		}
	};
	
	private class SetDataTask extends DataAsyncTaskObj<ResponsHeader>{
		
		/**
		 * Captured when the task is created, so edits made after tapping send do not change what
		 * goes out.
		 */
		private String content;

		public SetDataTask(Context context, String content) {
			super(context, true);
			this.content = content;
		}

		@Override
		protected void initDataView() {
			
		}

		@Override
		protected void initDataEvent() {
			
		}

		@Override
		protected ResponsHeader getDataList(String... params) throws Exception {
			return ResponseHeadParser.init().getResponsHeader(SystemRequest.opinion(StaticCache.init(mContext).getDologin(), content));
		}

		@Override
		protected void FillingData(ResponsHeader rh) throws Exception {
			// A null reply counts as a failure, the same as any status other than 1.
			if (rh!=null && rh.getStatus()==1) {
				showMsg("发送成功，感谢您的建议");
				// The screen closes only on success, so after a failure the typed text stays and
				// can be sent again.
				finish();
			}else {
				showMsg("提交失败");
			}
			
			
		}
		
	}

}
