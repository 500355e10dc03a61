/*
 * Shows one web page in a WebView with a progress bar and a loading animation, and lets the user
 * share it. initView reads the URL and share fields from the intent. initDate wipes the WebView's
 * database and cache folders, then loads the URL, and initEvents wires the header buttons. The
 * WebChromeClient records the page title into pageTitle. When no share title was passed in, the
 * right header button uses pageTitle as the share title before showShare hands the fields to
 * OnekeyShare.
 */
package cn.peldalio.yuxianbao.ui.info;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.StringUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.gifview.GifView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;

/**
 * 发现资讯-详情 html内容
 */
public class InfoDetailActivity extends BaseActivity
{
	private HeaderView mHeaderView;

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private String webTitle, webUrl = "", pageTitle = "";
	private String shareUrl, shareTitle, shareContent;
	private GifView loadingImgV;

	/**
	 * Folder under the app's files directory. initWebView points the WebView database path at it
	 * and clearWebViewCache deletes it, so each opening starts with it empty.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	public void initView()
	{
		webTitle = getIntentStringExtra("webTitle");
		webUrl = getIntentStringExtra("webUrl");
		shareUrl = getIntentStringExtra("shareUrl");
		shareTitle = getIntentStringExtra("shareTitle");
		shareContent = getIntentStringExtra("shareContent");

		setContentView(R.layout.activity_webload);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(webTitle, R.drawable.base_icon_back,R.drawable.base_icon_more);
		mWebView = (WebView) findViewById(R.id.webload_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.webload_progressloading);
		loadingImgV = (GifView) findViewById(R.id.webload_loading);
		loadingImgV.setGifImage(R.drawable.waiting_gif);
	}

	@Override
	public void initDate()
	{
		clearWebViewCache();
		initWebView(webUrl);
	}
	

	@Override
	public void initEvents()
	{
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	public void initWebView(String url)
	{
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// From API 17, an object is exposed to page script under the name yuxianbao. On API 11 to
		// 16, the three interfaces the platform registers by itself are removed instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			mWebView.addJavascriptInterface(new Object()
			{
				@SuppressWarnings("unused")
				public void share()
				{
				}
			}, "yuxianbao");
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}
		// 提高渲染的优先级
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 允许缓存，设置缓存位置
		// appCachePath是一个文件的绝对路径
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		String cachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		mWebView.getSettings().setDatabasePath(cachePath);

		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
				// The bar is made visible on every progress report and hidden once progress
				// reaches 100, so a new load shows it again.
				if (newProgress == 100)
				{
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				pageTitle = title;
			}
		});

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links clicked in the page load in this same WebView, and returning true tells it
				// the load has been handled here. The loading animation then stays up until
				// onPageFinished or onReceivedError runs.
				loadingImgV.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			};

			@Override
			public void onPageFinished(WebView view, String url)
			{
				loadingImgV.setVisibility(View.GONE);
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				loadingImgV.setVisibility(View.GONE);
			};
		});

		mWebView.loadUrl(url);
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener()
	{
		@Override
		public void onRightClickListener()
		{

			// 如果分享数据不完整则重新赋值
			if (!StringUtils.isNotEmpty(shareTitle) || !StringUtils.isNotEmpty(shareContent))
			{
				if (shareTitle == null || shareTitle.equals(""))
				{
					if (StringUtils.isNotEmpty(pageTitle))
					{
						shareTitle = pageTitle;
					}
					else
					{
						shareTitle = "";
					}
				}
				
				if (shareContent == null || shareContent.equals(""))
				{
					shareContent = "";
				}
			}
			
			showShare();
		}

		@Override
		public void onLeftClickListener()
		{
			mActivity.finish();
		}
	};

	private String getIntentStringExtra(String keyStr)
	{
		// getStringExtra returns null for an absent key, so this empty default survives only when
		// the read throws.
		String value = "";
		try
		{
			value = getIntent().getStringExtra(keyStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 清除WevView缓存
	 */
	public void clearWebViewCache()
	{
		DebugUtil.e(TAG, "开始缓存清理了");
		// 清理Webview缓存数据库
		try
		{
			// Both databases are deleted inside one try, so an exception from the first skips the
			// second.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		}
		catch (Exception e)
		{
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
		if (webviewCacheDir.exists())
		{
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists())
		{
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file)
	{
		DebugUtil.i(TAG, "delete file path=" + file.getAbsolutePath());
		// Depth-first: a directory's children are deleted before the directory itself, since
		// File.delete removes only empty directories.
		if (file.exists())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
		else
		{
			DebugUtil.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

	private void showShare()
	{

		// The SDK is initialised before each share. The title and text are prefixed with the same
		// fixed tag, and shareUrl serves both as the title link and as the shared link.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("#车主余险宝#" + shareTitle);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("#车主余险宝#" + shareContent);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}

}
