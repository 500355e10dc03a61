/*
 * A dialog with the loading layout and style that ignores taps outside it; the back key can still
 * cancel it.
 */
package cn.peldalio.yuxianbao.view;

import android.app.Dialog;
import android.content.Context;

import cn.peldalio.yuxianbao.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
	}
}
