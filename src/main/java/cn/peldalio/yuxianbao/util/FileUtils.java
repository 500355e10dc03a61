/*
 * Writes bitmaps to the app's photo folder on external storage.
 */
package cn.peldalio.yuxianbao.util;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.peldalio.yuxianbao.common.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** saves as JPEG in the photo folder and returns the file's path */
	public static String saveBitmap(Bitmap bm, String picName) {
		File dir = new File(Environment.getExternalStorageDirectory(), Constant.Commons.BASE_DIR_PHOTO);
		// Creates any missing parent folders; the result is ignored.
		dir.mkdirs();
		// An existing file with the same name is overwritten.
		File file = new File(dir, picName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 out of 100.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed.
		return file.getAbsolutePath();
	}
}
