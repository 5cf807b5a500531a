package com.fenvaza.mill.model;

import java.util.Date;

/**
 * One line of the customer-service chat: head picture, text, time and whether the user sent it.
 */
public class Suggest {
	private String headPic;
	private String content;
	private Date createtime;
	private boolean me;

	public Suggest() {
	}

	public Suggest(String headPic, String content, Date createtime, boolean me) {
		this.headPic = headPic;
		this.content = content;
		this.createtime = createtime;
		this.me = me;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}
}
