package cn.peldalio.yuxianbao.util;

import java.io.File;

public class FilesHandlerUtils {

	/** deletes a file, or a folder with everything in it */
	public static boolean DeleteFolder(String sPath) {
		return delete(new File(sPath));
	}

	/**
	 * Children are removed first because File.delete only removes an empty folder. listFiles gives
	 * null for a plain file or a missing path. A child that cannot be deleted makes the final
	 * delete fail.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		return file.delete();
	}
}
