// Stand-in for Apache Cordova's DroidGap (org.apache.cordova), which no registry serves: a working replacement written
// from this app's callers. An Activity that shows a WebView and loads the URL it is given.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {
	public static String TAG = "DroidGap";

	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			// No Cordova plugin bridge, unlike DroidGap.
			appView = new WebView(this);
			appView.getSettings().setJavaScriptEnabled(true);
			setContentView(appView);
		}
		appView.loadUrl(url);
	}
}
