/*
 * Shows a web page inside the app, taking its title and URL from the launching Intent, with a
 * header whose back button closes the screen. BaseActivity's hooks drive the flow: initView reads
 * the extras and binds the views, initDate wipes earlier web cache files and then configures and
 * loads the page, and initEvents wires the header. While a page loads, the progress bar follows
 * the Chrome client's progress. The GIF overlay appears on each in-page navigation and hides when
 * a page finishes or fails. A JavaScript bridge named yuxianbao lets page scripts open another
 * instance of this screen.
 */
package cn.peldalio.yuxianbao.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.gifview.GifView;

import java.io.File;

/**
 * 
 * <b>加载网页<b> <br>
 * 
 * 
 */
public class HtmlLoadActivity extends BaseActivity {
	/**
	 * Appended to the app's private files directory; the same path is set as the WebView database
	 * path and is deleted by clearWebViewCache, so both uses must keep agreeing.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private HeaderView mHeaderView;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private GifView loadingImgV;
	private String webTitle;
	private String webUrl = "";

	public void initView() {
		// The extras are read first because webTitle feeds mHeaderView.init a few lines below.
		webTitle = getIntentStringExtra("webTitle");
		webUrl = getIntentStringExtra("webUrl");
		setContentView(R.layout.activity_webload);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(webTitle, R.drawable.base_icon_back, 0);
		mWebView = (WebView) findViewById(R.id.webload_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.webload_progressloading);
		loadingImgV = (GifView) findViewById(R.id.webload_loading);
		loadingImgV.setGifImage(R.drawable.waiting_gif);
	}

	public void initDate() {
		// Runs before initWebView so the page loads without files and databases left by earlier
		// visits.
		clearWebViewCache();
		DebugUtil.i(TAG , "webUrl:" + webUrl);
		initWebView(webUrl);
	}

	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	/**
	 * Needs mWebView already bound by initView; it registers the script bridge, the progress and
	 * navigation clients and the storage settings, and calls loadUrl last so every setting applies
	 * to the first load.
	 */
	public void initWebView(String url) {
		WebSettings webSettings = mWebView.getSettings();
		// 很多网页设置了Javascript脚本,所以要允许webview中的Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		/*注册一个接口与js交互*/
		mWebView.addJavascriptInterface(new Object() {
            // Scripts call this as yuxianbao.open(title, url); it starts a new HtmlLoadActivity
            // with the script's title and the bundled ad page as its webUrl extra.
            public void open(String title,String url) {
            	DebugUtil.i(TAG , "URL:" + url);
    			Intent intent = new Intent(mContext, HtmlLoadActivity.class);
    			intent.putExtra("webTitle", title);
    			intent.putExtra("webUrl", "file:///android_asset/html/ad/index.html");
    			startActivity(intent);
            }
            // Exposed to scripts as yuxianbao.back(); it does nothing.
            public void back() {

            }

        }, "yuxianbao");
		// 添加客户端支持
		mWebView.setWebChromeClient(new WebChromeClient() {
			/*
			 * 该方法获取当前进度
			 */
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 加载进度条
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
				// Progress runs from 0 to 100 and every callback shows the bar again, so it only
				// stays hidden once 100 arrives; e.g. 30 shows it at 30%, and 100 hides it.
				if (newProgress == 100) {
					// webview加载完毕移除这个进度条
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every clicked link inside this
			// WebView; the GIF shown here stays until onPageFinished or onReceivedError hides it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadingImgV.setVisibility(View.VISIBLE);
				// 当webview处于其内部实现的重定向的时候，通知其主程序（即此处url为本程序将要重定向的网页），确保点击网页上的链接时调用的仍然是本程序的webview对象
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// 页面加载完成
				loadingImgV.setVisibility(View.GONE);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 页面加载出错
				loadingImgV.setVisibility(View.GONE);
			}
		});
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// This is the same directory that clearWebViewCache deletes each time this screen sets up
		// its data.
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		mWebView.getSettings().setDatabasePath(cacheDirPath);
		// Gives the WebView input focus so fields on the page can take keyboard input.
		mWebView.requestFocus();
		// 调用loadUrl方法为WebView加入链接
		mWebView.loadUrl(url);
	}

	/*
	 * 标题栏点击事件
	 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		public void onLeftClickListener() {
			mActivity.finish();
		}

		public void onRightClickListener() {

		}
	};

	/**
	 * The empty default survives only if reading the Intent throws; a key that is absent gives
	 * getStringExtra's null instead.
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
	 * 清空webview缓存
	 */
	public void clearWebViewCache() {
		// 清理Webview缓存数据库 WebView 缓存文件
		DebugUtil.e(TAG, "开始缓存清理了");
		// Each deleteDatabase removes a named database of this app; an exception is printed and
		// the directory cleanup below still runs.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		DebugUtil.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		DebugUtil.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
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
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		DebugUtil.i(TAG , "delete file path=" + file.getAbsolutePath());
		// Deletion is depth-first: children go before their directory because File.delete removes
		// only empty directories, and the delete after the branch then removes the emptied
		// directory.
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

}
