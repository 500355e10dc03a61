/*
 * Offers an app update from server data and, once accepted, downloads the APK and hands it to the
 * system installer. A manager is built from an UpdateCheckEntity or a NewVersion; checkUpdate
 * compares the server version code with the installed one and shows a dialog whose update button
 * calls download. download shows a progress dialog the user cannot cancel, saves the file under
 * external storage through HttpHelper, then opens it with an install intent on success or shows a
 * toast on failure.
 */
package cn.peldalio.yuxianbao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.UpdateCheckEntity;
import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.vo.NewVersion;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public class SystemUpdateManager {

	private Context mContext;
	private int versionCode;
	private String versionName;
	private String updateInfo;
	private String downUrl;
	/** a forced update offers no "later" */
	private boolean force;

	/**
	 * A null check leaves every field at its default, so versionCode stays 0 and checkUpdate shows
	 * nothing.
	 */
	public SystemUpdateManager(Context context, UpdateCheckEntity check) {
		mContext = context;
		if (check != null) {
			versionCode = check.getVersionCode();
			versionName = check.getVersionName();
			updateInfo = check.getUpdateinfo();
			downUrl = check.getAndroidDownUrl();
			force = check.isNowUp();
		}
	}

	public SystemUpdateManager(Context context, NewVersion newVersion) {
		mContext = context;
		// The code is parsed only in update-on mode; in any other mode, or when the text is not a
		// number, versionCode stays 0 and no dialog appears.
		if (newVersion.getMode() == NewVersion.MODE_UPDATE_ON) {
			try {
				versionCode = Integer.parseInt(newVersion.getVersioncode());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		versionName = newVersion.getVersionname();
		updateInfo = newVersion.getUpdatelog();
		downUrl = newVersion.getDownload();
	}

	/** asks to update only when the server's version is newer than this one */
	public void checkUpdate() {
		// E.g. a server code of 12 against an installed 11 goes on to the dialog; 11, or an empty
		// or missing download URL, returns at once.
		if (versionCode <= MainifestUtils.getVersionCode() || downUrl == null || downUrl.equals(""))
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + (versionName == null ? "" : versionName))
				.setMessage(updateInfo)
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				});
		// A forced update gets no negative button and a non-cancellable dialog, leaving only the
		// update button.
		if (!force)
			builder.setNegativeButton("以后再说", null);
		builder.show();
	}

	private void download() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.system_updating_dialog, null);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.system_updating_dialog_progressBar);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本")
				.setView(view).setCancelable(false).show();
		// mkdirs runs every time and simply returns false when the folder already exists.
		File dir = new File(Environment.getExternalStorageDirectory(), Constant.Commons.BASE_DIR_DOWNLOAD);
		dir.mkdirs();
		// The file is named by version, e.g. code 12 saves as yuxianbao_12.apk.
		String savePath = new File(dir, "yuxianbao_" + versionCode + ".apk").getAbsolutePath();
		HttpHelper.init().sendDownload(downUrl, savePath, new HttpHelperCallback() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The byte counts are cast to int for the ProgressBar, and the max is set on every
				// callback so the bar follows the total the download reports.
				progressBar.setMax((int) total);
				progressBar.setProgress((int) current);
			}

			@Override
			public void onSuccess(File file) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK lets the installer start even when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The progress dialog must be dismissed here because it was built non-cancellable.
				dialog.dismiss();
				Toast.makeText(mContext, "新版本下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
