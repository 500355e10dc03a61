/*
 * Immutable record of one pager tab: VptAdapter reads its fragment class to build the page, and
 * VptTitleIndicator reads its title to draw the label.
 */
package cn.peldalio.yuxianbao.view.vpt;

/**
 * 一个分页：ID、标题和显示的Fragment类
 */
public class VptTabInfo {
	private int id;
	private String title;
	private Class<?> fragmentClass;

	public VptTabInfo(int id, String title, Class<?> fragmentClass) {
		this.id = id;
		this.title = title;
		this.fragmentClass = fragmentClass;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}
}
