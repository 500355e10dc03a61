/*
 * Holds a single integer integration value, with no logic.
 */
package cn.peldalio.yuxianbao.vo;

public class Compute {
	private int integration;

	public int getIntegration() {
		return integration;
	}

	public void setIntegration(int integration) {
		this.integration = integration;
	}
	
	
}
