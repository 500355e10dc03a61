/*
 * Turns an exception into a short Toast message: QyhException status codes select connection,
 * timeout or HTTP error strings, and SQLException and UnknownHostException each have their own
 * string.
 */
package cn.peldalio.yuxianbao.exception;

import android.content.Context;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;

import java.net.UnknownHostException;
import java.sql.SQLException;

public class QyhExceptionUtils {

	public static void handlerException(Exception ie, Context context) {
		// Left unchanged for any other exception type or unmatched code, for example a
		// QyhException with 404 or the default -1, so the toast shows with no text.
		String msg = "";
		// Only the exception itself is tested, not its cause, so a QyhException wrapping an
		// UnknownHostException is still handled by its status code.
		if (ie instanceof QyhException) {
			switch (((QyhException) ie).getStatusCode()) {
			case Constant.Exception.CODE_CONNECTED_ERROR:
				msg = context.getString(R.string.error_tips_net_connected);
				break;
			case Constant.Exception.CODE_CONNECTED_TIME:
				msg = context.getString(R.string.error_tips_net_time_out);
				break;
			case 400:
				msg = context.getString(R.string.error_tips_400);
				break;
			case 420:
				msg = context.getString(R.string.error_tips_420);
				break;
			case 500:
				msg = context.getString(R.string.error_tips_500);
				break;
			case 503:
				msg = context.getString(R.string.error_tips_503);
				break;
			}
		} else if (ie instanceof SQLException) {
			msg = context.getString(R.string.error_tips_database_error);
		} else if (ie instanceof UnknownHostException) {
			msg = context.getString(R.string.error_not_found_network);
		}
		// Shown on the calling thread, which for Toast must have a Looper, normally the main
		// thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
