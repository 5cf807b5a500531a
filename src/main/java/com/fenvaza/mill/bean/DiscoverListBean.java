package com.fenvaza.mill.bean;

/**
 * One entry of the discover menu (fun/find_menus): id, title, icon and the page it opens.
 */
public class DiscoverListBean {
	private String id;
	private String title;
	private String pic_url;
	private String target_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getTarget_url() {
		return target_url;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}
}
