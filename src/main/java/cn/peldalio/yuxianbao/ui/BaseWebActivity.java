/*
 * Base screen that shows one web page. initView reads the title, URL and back flag from the Intent
 * extras, sets up the layout, header and GIF loading image, then calls the subclass's addExpand.
 * initDate loads webUrl through initWebView, which enables JavaScript, exposes a JsControl as
 * "yuxianbao", sets caching and storage, and wires the progress bar and loading image. clearCache
 * removes the WebView databases and cache folders. The inherited webReceiver is registered in
 * onResume and unregistered in onDestroy.
 */
package cn.peldalio.yuxianbao.ui;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.JsControl;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.gifview.GifView;

import java.io.File;

public abstract class BaseWebActivity extends BaseActivity {

	/** 显示网页加载加载中 {@link GifView} */
	private GifView loadingImgV;

	/** WEB控件 {@link WebView} */
	private WebView mWebView;

	/** 进度条 {@link ProgressBar} */
	private ProgressBar mProgressBar;

	/** 标题控件 {@link HeaderView} */
	public HeaderView mHeaderView;

	/** 网页的标题 {@link String} */
	public String webTitle;

	/** 网页的URL {@link String} */
	public String webUrl = "";

	/** 是否支持返回菜单 */
	public boolean webBack = false;

	/** 保存WEBVIEW固有的数据 {@link String} */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	/** WEB交互js类 {@link JsControl} */
	public JsControl jsControl;

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity. It is handed to each JsControl.
	 */
	private Handler handler = new Handler();

	@Override
	public void initView() {
		// 当弹出键盘时页面跟随键盘向上移动
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		webTitle = getIntentStringExtra("webTitle");
		webUrl = getIntentStringExtra("webUrl");
		webBack = getIntent().getBooleanExtra("webBack", false);
		// The layout is set inside initView, so the lookups below succeed. BaseActivity runs
		// initView before initDate, so the views exist before the page loads.
		setContentView(R.layout.activity_webload);

		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(webTitle, R.drawable.base_icon_back, 0);
		mWebView = (WebView) findViewById(R.id.webload_webview);

		mProgressBar = (ProgressBar) findViewById(R.id.webload_progressloading);
		loadingImgV = (GifView) findViewById(R.id.webload_loading);
		loadingImgV.setGifImage(R.drawable.waiting_gif);

		// addExpand runs after every view is bound. At that point jsControl is still null, because
		// it is created only when initDate calls initWebView.
		addExpand();
	}

	@Override
	public void initDate() {
		DebugUtil.i(TAG, "webUrl:" + webUrl);
		initWebView(webUrl);
	}

	@Override
	public void initEvents() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(String url) {

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		jsControl = new JsControl(handler, mWebView, mContext);
		// Page scripts reach jsControl under the name "yuxianbao". Each call to initWebView
		// replaces the field with a new JsControl.
		mWebView.addJavascriptInterface(jsControl, "yuxianbao");

		// 优化WEBVIEW 加载速度
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		// The database path is the app files directory plus "/webcache". clearCache deletes this
		// same folder as appCacheDir.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		mWebView.getSettings().setDatabasePath(cacheDirPath);

		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is shown on each update and hidden at 100. A report of 40 leaves it
				// visible at 40; a report of 100 hides it.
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
				loadingImgV.setVisibility(View.VISIBLE);
				// Returning false lets the WebView load the link itself. The loading image stays
				// up until onPageFinished or onReceivedError hides it.
				return false;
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
	 * getStringExtra returns null for an absent key, so a missing extra gives null, not "". The ""
	 * default survives only if the lookup throws.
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
	public void clearCache() {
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
			// This folder lives under the cache directory, separate from the files-directory
			// folder handled below.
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
	private void deleteFile(File file) {

		DebugUtil.i(TAG, "delete file path=" + file.getAbsolutePath());

		// Directory contents are deleted first because File.delete fails on a non-empty directory.
		// The final delete then removes the emptied directory. For a plain file, that second
		// delete simply returns false.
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
	 * 增加拓展接口
	 */
	public abstract void addExpand();
	
	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.peldalio.yuxianbao.web");
		// The filter matches only this action, so webReceiver gets just broadcasts sent with
		// "cn.peldalio.yuxianbao.web".
		mContext.registerReceiver(webReceiver, intentFilter);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered, for example when the
			// activity is destroyed before its first onResume. The catch absorbs that case.
			mContext.unregisterReceiver(webReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
}
