package com.fenvaza.mill.http.response.model;

/**
 * One filter entry (identity or amount) of the platform list; ischange marks the chosen one.
 * index "1" draws a divider before the entry.
 */
public class PlatTypeItem {
	public String id;
	public String desc;
	public String index;
	public String title;
	public String logo_url;
	public boolean ischange;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public boolean isIschange() {
		return ischange;
	}

	public void setIschange(boolean ischange) {
		this.ischange = ischange;
	}
}
