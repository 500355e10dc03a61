/*
 * Shows a rotating single-line title from a list of TipEntity items and opens the shown tip's link
 * when tapped. init puts the first name on screen and posts a TipsRunnable on a handler bound to
 * the creating thread's looper. The runnable re-posts itself every TIMER_SIZE ms and sends a
 * message, whose handler advances index in a cycle and shows that tip's name. tipsClick reads the
 * same index to start InsureWebActivity, and detaching from the window removes the pending
 * runnable.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.TipEntity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.util.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 
 * 类的描述:　　  提示
 * 
 */
public class TipsView extends RelativeLayout {

	/**
	 * Callback type for tip clicks; nothing sets one.
	 */
	public interface TipsListener {
		public void tipsClick(String url);
	}

	/**
	 * Milliseconds between tip switches, used both for the first post in init and for each
	 * re-post.
	 */
	private static final int TIMER_SIZE = 5000;

	@ViewInject(R.id.view_tips_title)
	public TextView titleTV;

	private Context mContext;

	private TipsListener tipsListener;

	private TipsHandler tipsHandler = new TipsHandler();
	private TipsRunnable tipsRunnable = new TipsRunnable();
	private ArrayList<TipEntity> tipsList;
	/**
	 * Position of the tip now shown; the handler advances it and tipsClick reads it, so a tap
	 * opens the tip on screen.
	 */
	private int index = 0;
	/**
	 * Last tip the handler fetched; it is kept across messages, so a failed get shows the previous
	 * name again.
	 */
	private TipEntity tip = null;

	public TipsView(Context context) {
		this(context, null);
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_tips, this, true);
		// Binds titleTV and the @OnClick method to the inflated layout, so it must run after
		// inflate.
		ViewUtils.inject(this, view);
	}

	/**
	 * Shows the first tip at once and then schedules rotation; a null or empty list leaves the
	 * view unchanged. A call replaces the rotation an earlier call scheduled.
	 */
	public void init(ArrayList<TipEntity> tips) {
		tipsList = tips;
		if (tipsList != null && tipsList.size() > 0) {
			titleTV.setText(tipsList.get(0).getName());
			// Removing first keeps a single timer chain; without it each init would add another
			// self-reposting runnable and speed up the rotation.
			tipsHandler.removeCallbacks(tipsRunnable);
			tipsHandler.postDelayed(tipsRunnable, TIMER_SIZE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable so the handler stops updating a view that is off
		// screen.
		tipsHandler.removeCallbacks(tipsRunnable);
		super.onDetachedFromWindow();
	}

	@OnClick(R.id.view_tips_l)
	public void tipsClick(View v) {
		// The same test as init: with no tips there is nothing to open.
		if (tipsList != null && tipsList.size() > 0) {
			TipEntity vo = tipsList.get(index);
			if (vo != null && StringUtils.isNotEmpty(vo.getUlink())) {
				Intent intent = new Intent(mContext, InsureWebActivity.class);
				intent.putExtra("webTitle", vo.getName());
				intent.putExtra("webUrl", vo.getUlink());
				intent.putExtra("webBack", false);
				mContext.startActivity(intent);
			}
		}
	}

	class TipsRunnable implements Runnable {
		@Override
		public void run() {
			// Re-posting before sending the message keeps the cycle going until removeCallbacks is
			// called.
			tipsHandler.postDelayed(this, TIMER_SIZE);
			tipsHandler.sendEmptyMessage(0);
		}
	}

	class TipsHandler extends Handler {

		public TipsHandler() {
		}

		public TipsHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tipsList == null || tipsList.size() <= 0) {
				return;
			}
			// With three tips the index runs 0, 1, 2, 0, and so on.
			if (index < tipsList.size() - 1) {
				index++;
			} else {
				index = 0;
			}
			try {
				tip = tipsList.get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tip != null) {
				titleTV.setText(tip.getName());
			}
		}
	}

}
