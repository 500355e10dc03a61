/*
 * Web page screen built on DroidGap rather than BaseActivity, so it sets mActivity and mContext
 * itself before running initView, initDate and initEvents. initDate first wipes the WebView
 * databases and cache folders, then loads webUrl. initWebView exposes an object named "yuxianbao"
 * whose open() starts another instance of this screen, and it keeps link navigation inside the
 * same WebView. The header's left button finishes the activity.
 */
package cn.peldalio.yuxianbao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.HeaderView.HeaderListener;
import cn.peldalio.yuxianbao.view.gifview.GifView;

import java.io.File;

import org.apache.cordova.DroidGap;

/**
 * <pre>
 * 类描述：WEB页面加载器
 * </pre>
 */
public class CopyOfHtmlLoadActivity extends DroidGap {

	/**网页的标题{@link String}*/
	private String webTitle;
	
	/**网页的URL{@link String}*/
	private String webUrl = "";

	/**WEB控件{@link WebView}*/
	private WebView mWebView;
	
	/**进度条{@link ProgressBar}*/
	private ProgressBar mProgressBar;
	
	/**标题控件{@link HeaderView}*/
	private HeaderView mHeaderView;
	
	/**显示网页加载加载中{@link GifView}*/
	private GifView loadingImgV;

	/**保存WEBVIEW固有的数据{@link String}*/
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	
	/**保存界面上下文对象{@link Activity}*/
	private Activity mActivity;
	
	/**保存界面上下文对象{@link Context}*/
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are set before the init methods because the header listener and the
		// script-facing open() use them.
		mActivity = this;
		mContext = this;
		initView();
		initDate();
		initEvents();
	}

	public void initView() {
		webTitle = getIntentStringExtra("webTitle");
		webUrl = getIntentStringExtra("webUrl");
		setContentView(R.layout.activity_webload);

		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		// The title comes from the extra. If "webTitle" is absent it is null when passed to the
		// header.
		mHeaderView.init(webTitle, R.drawable.base_icon_back, 0);

		mWebView = (WebView) findViewById(R.id.webload_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.webload_progressloading);
		loadingImgV = (GifView)findViewById(R.id.webload_loading);
		loadingImgV.setGifImage(R.drawable.waiting_gif);
	}

	/**
	 * The cache is cleared before initWebView, so every creation of this screen starts without
	 * earlier WebView databases or cache files.
	 */
	public void initDate() {
		// 清楚缓存
		clearWebViewCache();
		// 初始化WebView
		DebugUtil.i(TAG, "webUrl:" + webUrl);
		initWebView(webUrl);
	}

	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(String url) {

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 通过addJavascriptInterface()将Java对象映射到JS对象
		// 参数1：Java对象 参数2：JS对象名
		mWebView.addJavascriptInterface(new Object(){
			//测试
			public void open(String title,String url){
				// The given title goes to the new screen, but its URL is fixed to the bundled
				// asset page; url only appears in the log. For example, open("News", anyUrl) shows
				// index.html titled News.
				DebugUtil.i(TAG, "URL:"+url);
				Intent intent = new Intent(mContext,CopyOfHtmlLoadActivity.class);
				intent.putExtra("webTitle",title);
				intent.putExtra("webUrl","file:///android_asset/html/ad/index.html");
				startActivity(intent);
			}
			public void back(){
			}
		},"yuxianbao");

		// 优化WEBVIEW 加载速度
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		// This is the same webcache folder that clearWebViewCache deleted moments earlier in
		// initDate, so the databases start empty.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		mWebView.getSettings().setDatabasePath(cacheDirPath);

		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar shows during loading and hides once progress reaches 100.
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every clicked link in this
				// WebView. The loading image shows until the page finishes or an error occurs.
				loadingImgV.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				loadingImgV.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadingImgV.setVisibility(View.GONE);
			}
		});
		
		mWebView.loadUrl(url);
	}

	/**
	 * An absent extra yields null, not "", because getStringExtra returns null for missing keys.
	 */
	private String getIntentStringExtra(String keyStr) {
		String value = "";
		try {
			value = getIntent().getStringExtra(keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 清楚WEBVIEW缓存
	 */
	public void clearWebViewCache() {
		DebugUtil.e(TAG, "开始缓存清理了");
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		DebugUtil.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		DebugUtil.e(TAG,
				"webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {

		DebugUtil.i(TAG, "delete file path=" + file.getAbsolutePath());

		// Children are removed before their parent, because a directory must be empty for
		// File.delete to succeed.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			DebugUtil.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * A field initializer creates this before onCreate, so it already exists when initEvents
	 * attaches it. The right button does nothing, and the left button closes the screen.
	 */
	private HeaderListener mHeaderListener = new HeaderListener() {

		@Override
		public void onRightClickListener() {

		}

		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};

}
