/*
 * Shared static list of the bitmaps selected so far, reachable from anywhere in the app.
 */
package cn.peldalio.yuxianbao.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Bimp {

	public static ArrayList<Bitmap> tempSelectBitmap = new ArrayList<Bitmap>();
}
