/*
 * Shows an advertising image that hides itself when closed and opens the entry's link in
 * InsureWebActivity when tapped. Only the two-argument, XML constructor inflates the layout, finds
 * the child views, creates the BitmapUtils loader and attaches listeners. With the one-argument
 * constructor these fields stay null. init(AdvertisingEntity) must be called to supply the picture
 * and link.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.AdvertisingEntity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.util.StringUtils;

import com.lidroid.xutils.BitmapUtils;

public class AbleCloseImgView extends RelativeLayout {
	/*** FIELD ***/
	private Context mContext;
	private BitmapUtils bitmapUtils;

	/*** VIEW ***/
	private RelativeLayout boxRL;
	private ImageView imgIV, closeBTN;

	private AbleCloseImgView aciv;

	private AdvertisingEntity advertisingEntity;

	// 事件处理
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(closeBTN)) {
				aciv.setVisibility(View.GONE);
			} else if (v.equals(aciv) && advertisingEntity != null) {
				if (StringUtils.isNotEmpty(advertisingEntity.getUlink())) {
					Intent intent = new Intent(mContext, InsureWebActivity.class);
					intent.putExtra("webTitle", advertisingEntity.getName());
					intent.putExtra("webUrl", advertisingEntity.getUlink());
					// "webBack" is passed as false for pages opened from the advertisement.
					intent.putExtra("webBack", false);
					mContext.startActivity(intent);
				}
			}
		}
	};

	public AbleCloseImgView(Context context) {
		super(context);
		this.mContext = context;
		aciv = this;
	}

	public AbleCloseImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		aciv = this;
		LayoutInflater.from(context).inflate(R.layout.view_ablecloseimg, this, true);
		initView();
		initData();
		initEvents();
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		imgIV = (ImageView) findViewById(R.id.ablecloseimg_img);
		closeBTN = (ImageView) findViewById(R.id.ablecloseimg_close);
		boxRL = (RelativeLayout) findViewById(R.id.ablecloseimg_box);

		// Loaded images are cached on disk under this fixed external storage path.
		bitmapUtils = new BitmapUtils(mContext, "/mnt/sdcard/Yuxianbao/Cache/");
		// 使用RGB_565加载图片，减少内存占用
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 组件初始化
	 */
	private void initData() {
	}

	private void setImageUrl(String imgUrl) {
		// An empty or null URL leaves the ImageView unchanged.
		if (StringUtils.isNotEmpty(imgUrl)) {
			bitmapUtils.display(imgIV, imgUrl);
		}
	}

	/**
	 * 添加事件
	 */
	private void initEvents() {
		aciv.setOnClickListener(mOnClickListener);
		closeBTN.setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化
	 */
	public void init(AdvertisingEntity advertisingEntity) {
		this.advertisingEntity = advertisingEntity;
		// A null entity or an empty picture URL hides the whole view. No branch sets it visible
		// again, so a view hidden by an earlier call stays hidden.
		if (advertisingEntity == null || !StringUtils.isNotEmpty(advertisingEntity.getPicUrl())) {
			aciv.setVisibility(View.GONE);
		} else {
			setImageUrl(advertisingEntity.getPicUrl());
		}
	}
}
