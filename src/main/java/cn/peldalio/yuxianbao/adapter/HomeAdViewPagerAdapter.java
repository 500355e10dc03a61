/*
 * Supplies a ViewPager with one ImageView per Adinfo, using a bundled default image or a bitmap
 * fetched from a network URL built from the ad's image path. Clicking a page logs a statistics
 * event and then routes by the ad's disclose and type. For a non-public web page, a user who is
 * not logged in is sent to LoginActivity with the target stored in its static fields; a logged-in
 * user goes to WebLoadActivity. Every other ad goes through switchAdType. Type 1 opens
 * InsureActivity through startActivityInterceptor, which may defer the intent behind login via
 * LoginRoute. Pages are added to the container when instantiated and removed when destroyed.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.activity.InsureActivity;
import cn.peldalio.yuxianbao.activity.LoginActivity;
import cn.peldalio.yuxianbao.activity.WebLoadActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.controller.LoginRoute;
import cn.peldalio.yuxianbao.util.AsyncBitmapLoader;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.TongjiUtils;
import cn.peldalio.yuxianbao.vo.Adinfo;

import java.util.ArrayList;

public class HomeAdViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<Adinfo> mAdinfos;
	private AsyncBitmapLoader asyncImageLoader;

	public HomeAdViewPagerAdapter(Context cx, ArrayList<Adinfo> adinfos) {
		this.mContext = cx;
		this.asyncImageLoader = new AsyncBitmapLoader();
		this.mAdinfos = adinfos;
	}

	@Override
	public int getCount() {
		return mAdinfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == (View) obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The layout is inflated without a parent and its root is cast to ImageView; this happens
		// outside the try, so a failure here propagates to the pager.
		final ImageView iv = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.imageview, null);
		try {
			final Adinfo vo = mAdinfos.get(position);
			// The tag holds the Adinfo here and is replaced by the image URL string when the image
			// is loaded from the network.
			iv.setTag(vo);
			iv.setEnabled(true);
			iv.setFocusable(true);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The statistics event is fired when the ad is clicked.
					TongjiUtils.onClickAd(vo.getAdinfoid()+"");
					DebugUtil.i("switchAdType",vo.getDisclose()+";"+vo.getType());
					// Disclose 2 with type 2 marks a web page that needs login to view.
					if (vo.getDisclose()==2&&vo.getType()==2) {// 非公开网页
						// 未登录状态
						if (!StaticCache.init(mContext).hasDoLogin()) {
							// The target URL and title travel to the login screen through static
							// fields on LoginActivity; the return skips switchAdType so no second
							// screen opens.
							LoginActivity.mode = 2;
							LoginActivity.roteUrl = vo.getUrl();
							LoginActivity.roteTitle = vo.getTitle() == null ? "" : vo.getTitle();// 标题
							Intent intent = new Intent(mContext, LoginActivity.class);
							((Activity) mContext).startActivity(intent);
							return;
						} else {
							Intent intent = new Intent(mContext,
									WebLoadActivity.class);
							intent.putExtra("webTitle", vo.getTitle()==null?"":vo.getTitle());
							intent.putExtra("webUrl", vo.getUrl());
							mContext.startActivity(intent);
						}
					}
					// A logged-in click on a non-public page also reaches this call, but
					// switchAdType opens nothing more for it because that ad's disclose is not 1.
					switchAdType(vo);
				}
			});
			if (vo.isRes()) {
				// 使用本地图片资源
				iv.setImageResource(R.drawable.ad_default);
			} else {
				if (vo.getImg()==null||vo.getImg().equals("")) {
					iv.setImageResource(R.drawable.ad_default);
				}else{
					final String imgUrl = "http://static.portal.example"+vo.getImg();
					DebugUtil.i("asyncImageLoader", imgUrl);
					// 图片使用网络加载
					iv.setTag(imgUrl);
					// loadBitmapTask may return a bitmap at once, which is shown directly; when it
					// returns null the default image stays until the callback sets the loaded
					// bitmap.
					Bitmap bitmap = asyncImageLoader
							.loadBitmapTask(
									imgUrl,
									new AsyncBitmapLoader.BitmapAsyncTask() {
										@Override
										public void bitmapLoad(Bitmap bitmap) {
											iv.setImageBitmap(bitmap);
										}
									});
					if (bitmap == null) {
						iv.setImageResource(R.drawable.ad_default);
					} else {
						iv.setImageBitmap(bitmap);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ViewPager) container).addView(iv, 0);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * Type 1 opens the insurance screen through the login interceptor, type 2 opens a web page
	 * only when disclose is 1, and any other type is ignored.
	 */
	private void switchAdType(Adinfo vo){
		
		switch (vo.getType()) {
		case 1:
			Intent intent = new Intent(mContext, InsureActivity.class);
			startActivityInterceptor(intent);
			break;
		case 2:
			if (vo.getDisclose()==1) {//公开网页
				Intent webIntent = new Intent(mContext, WebLoadActivity.class);
				webIntent.putExtra("webTitle", vo.getTitle()==null?"":vo.getTitle());
				webIntent.putExtra("webUrl", vo.getUrl());
				mContext.startActivity(webIntent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * If LoginRoute marks the intent as needing login and the user is not logged in, the intent is
	 * saved with LoginRoute and the login screen opens instead; otherwise the target starts
	 * directly. mContext must be an Activity for the transition call.
	 */
	public void startActivityInterceptor(Intent intent) {
		
		if(intent == null || intent.getClass()== null){
			return;
		}
		
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		
		if (LoginRoute.verifyInterceptor(intent) 
				&& !StaticCache.init(mContext).getDologin().isHasLogin()) {
			LoginRoute.setTemporaryIntent(intent);
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			mContext.startActivity(intent);
		}
	}
}
