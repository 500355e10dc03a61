// Stand-in for xUtils 2.x (com.lidroid.xutils), not served by any registry: a working replacement written from this app's callers.
// Runs one request on a background thread and reports to its callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpHandler<T> {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Future<?> future;

	public HttpHandler(final Callable<ResponseInfo<T>> request, final RequestCallBack<T> callBack) {
		callBack.onStart();
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				ResponseInfo<T> info = null;
				HttpException error = null;
				try {
					info = request.call();
				} catch (HttpException e) {
					error = e;
				} catch (Throwable e) {
					error = new HttpException(e);
				}
				final ResponseInfo<T> result = info;
				final HttpException failure = error;
				// Never calls onLoading, which xUtils calls with upload and download progress.
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							return;
						}
						if (failure == null) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(failure, String.valueOf(failure.getMessage()));
						}
					}
				});
			}
		});
	}

	public void cancel() {
		cancelled = true;
		future.cancel(true);
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
