/*
 * Works like DataAsyncTask but for a single result of type T instead of a list. The loading dialog
 * is created only if none exists yet, and onPostExecute also catches exceptions thrown by
 * FillingData, reporting them to the handler the same way as load failures.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import cn.peldalio.yuxianbao.net.NetUtils;
import cn.peldalio.yuxianbao.view.LoadingDialog;

public abstract class DataAsyncTaskObj<T> extends AsyncTask<String, Void, T> {

	private LoadingDialog loadingDialog;
	private boolean loadingStatus = true;
	private Context context;
	private Handler handler;

	public DataAsyncTaskObj(Context context) {

		this.context = context;
	}

	public DataAsyncTaskObj(Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
	}

	public DataAsyncTaskObj(Context context, boolean loadingStatus) {

		this.context = context;
		this.loadingStatus = loadingStatus;
	}

	@Override
	protected void onPreExecute() {

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		if (NetUtils.checkNet(context) == false) {
			Toast.makeText(context, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
		}
		if (loadingStatus) {
			loadingDialog.show();
		}
		initDataView();
		initDataEvent();
	}

	@Override
	protected T doInBackground(String... params) {

		T dataList = null;
		try {
			dataList = getDataList(params);
		} catch (Exception e) {
			// On failure the handler, if any, gets a message with what 0 carrying the exception,
			// and FillingData then receives null.
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(0, e));
			e.printStackTrace();
		}
		return dataList;
	}

	@Override
	protected void onProgressUpdate(Void... values) {

		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(T result) {

		// The dialog is dismissed on both paths, so a FillingData exception still closes it after
		// being passed to the handler.
		try {
			FillingData(result);
			loadingDialog.dismiss();
		} catch (Exception e) {
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(0, e));
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	protected abstract T getDataList(String... params) throws Exception;

	protected abstract void FillingData(T result) throws Exception;

	protected abstract void initDataView();

	protected abstract void initDataEvent();

}
