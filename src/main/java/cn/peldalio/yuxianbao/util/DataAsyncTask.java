/*
 * Base for background loads that return a list: onPreExecute shows an optional loading dialog and
 * lets the subclass set up views and events, doInBackground calls getDataList off the main thread,
 * and onPostExecute hands the list to FillingData and then closes the dialog. A failed load yields
 * null, so FillingData has to accept null.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import cn.peldalio.yuxianbao.net.NetUtils;
import cn.peldalio.yuxianbao.view.LoadingDialog;

import java.util.ArrayList;

public abstract class DataAsyncTask<T> extends AsyncTask<String, Void, ArrayList<T>> {

	private LoadingDialog loadingDialog;
	/**
	 * True unless the boolean constructor turns it off; each constructor sets either the handler
	 * or this flag, never both.
	 */
	private boolean loadingStatus = true;
	private Context context;
	private Handler handler;

	public DataAsyncTask(Context context) {

		this.context = context;
	}

	public DataAsyncTask(Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
	}

	public DataAsyncTask(Context context, boolean loadingStatus) {

		this.context = context;
		this.loadingStatus = loadingStatus;
	}

	@Override
	protected void onPreExecute() {

		loadingDialog = new LoadingDialog(context);
		// Having no network only raises a toast; the task still goes on to doInBackground.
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
	protected ArrayList<T> doInBackground(String... params) {

		ArrayList<T> dataList = null;
		try {
			dataList = getDataList(params);
		} catch (Exception e) {
			// An exception is posted to the optional handler as a message with what 0 and the
			// exception as obj, and null is returned.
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
	protected void onPostExecute(ArrayList<T> result) {

		FillingData(result);
		loadingDialog.dismiss();
	}

	protected abstract ArrayList<T> getDataList(String... params) throws Exception;

	protected abstract void FillingData(ArrayList<T> result);

	protected abstract void initDataView();

	protected abstract void initDataEvent();

}
