package com.fenvaza.mill.bean;

/**
 * One entry of the home screen's friend shortcuts: icon resource, title and subtitle.
 */
public class WayFriendBean {
	public int drawableRes;
	public String title;
	public String sub;

	public WayFriendBean(int drawableRes, String title, String sub) {
		this.drawableRes = drawableRes;
		this.title = title;
		this.sub = sub;
	}
}
