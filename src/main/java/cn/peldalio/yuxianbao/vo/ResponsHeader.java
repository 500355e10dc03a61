package cn.peldalio.yuxianbao.vo;

/**
 * Reply header: the status of the whole reply.
 */
public class ResponsHeader {

	/**
	 * The status of the whole reply; 0 until set.
	 */
	private int status;

	public int getStatus() {
		return status;
	}

}
