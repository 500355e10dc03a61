/*
 * Holds one decoded GIF frame bitmap and its delay, linkable to the next frame.
 */
package cn.peldalio.yuxianbao.view.gifview;

import android.graphics.Bitmap;

public class GifFrame {
    public GifFrame(Bitmap image, int delay) {
    	this.image = image;
    	this.delay = delay;
    }
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;
}
