package cn.peldalio.yuxianbao.view.gifview;

/**
 * Callback for GIF parsing progress.
 */
public interface GifAction{
	/**
	 * 解析回调
	 * @param parseStatus 是否解析成功
	 * @param frameIndex 已解析到的帧数
	 */
	public void parseOk(boolean parseStatus,int frameIndex);
}
