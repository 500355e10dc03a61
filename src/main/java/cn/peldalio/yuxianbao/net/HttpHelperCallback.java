/*
 * Empty hooks for one HTTP request's life: start, progress, text or file success, and failure;
 * subclasses override only the ones they need.
 */
package cn.peldalio.yuxianbao.net;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public abstract class HttpHelperCallback {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onSuccess(String result) {
	}

	public void onSuccess(File file) {
	}

	public void onFailure(HttpException error, String msg) {
	}
}
