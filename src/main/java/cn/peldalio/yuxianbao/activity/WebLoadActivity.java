/*
 * Shows a web page whose title and URL come from the "webTitle" and "webUrl" intent extras.
 * initView reads the extras, builds the header and starts a loading animation. initDate then
 * deletes the WebView cache files and loads the URL. Pages get JavaScript, DOM storage and a
 * "yuxianbao" object whose openStopView call opens StopActivity. Links open inside the same view.
 * A progress bar and a loading image track each page load.
 */
package cn.peldalio.yuxianbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lorbeza.calendarweight.DebugUtil;

import java.io.File;

public class WebLoadActivity extends BaseActivity {
	/**
	 * Appended to the app's files directory. That path is used as the WebView database path and is
	 * deleted on each launch by clearWebViewCache.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private HeaderView mHeaderView;
	private String webTitle;
	private String webUrl = "";
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private ImageView loadingImgV;
	private AnimationDrawable animationDrawable;
	
	
	/**
	 * 左侧和右侧点击监听
	 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};


	@Override
	public void initView() {
		// The extras are read before the layout so the header can be initialised with the title
		// right away.
		webTitle = getIntentStringExtra("webTitle");
		webUrl = getIntentStringExtra("webUrl");
		setContentView(R.layout.activity_webload);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(webTitle, R.drawable.base_icon_back, 0);
		mWebView = (WebView) findViewById(R.id.webload_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.webload_progressloading);
		loadingImgV = (ImageView) findViewById(R.id.webload_loading);
		loadingImgV.setImageResource(R.drawable.waiting);
		// The cast holds only if the waiting drawable is an animation drawable.
		animationDrawable = (AnimationDrawable) loadingImgV.getDrawable();
		animationDrawable.start();
	}

	@Override
	public void initDate() {
		// Cache files are cleared before the first load, so each opening of the screen starts
		// without files left by a previous visit.
		clearWebViewCache();
		initWebView(webUrl);
	}

	@Override
	public void initEvents() {
		// 添加header标题栏监听
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	// -------------------------------自定义方法---------------------------------------

	/**
	 * 初始化WebView
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView(String url) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts call this object by the name "yuxianbao" to open the stop-plan screen.
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 停留设置Act
			 */
			public void openStopView() {
				startActivityInterceptor(new Intent(mContext,StopActivity.class));
			}
		} , "yuxianbao");
		
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		mWebView.getSettings().setDatabasePath(cacheDirPath);
		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient() {
			// The bar shows on each progress update and hides once progress reaches 100.
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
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
	 * 获取Intent数据
	 */
	private String getIntentStringExtra(String keyStr) {
		// Intent.getStringExtra returns null when the key is absent. The empty string stays only
		// when the call throws.
		String str = "";
		try {
			str = getIntent().getStringExtra(keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {

		// 清理Webview缓存数据库
		try {
			// Context.deleteDatabase removes the named databases from the app's database
			// directory.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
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
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 */
	public void deleteFile(File file) {
		DebugUtil.i(TAG, "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			// A plain file is deleted directly. A directory has its children deleted recursively
			// first, because File.delete does not remove a non-empty directory.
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
	
}
