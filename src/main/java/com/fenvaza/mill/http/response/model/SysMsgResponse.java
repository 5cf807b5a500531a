package com.fenvaza.mill.http.response.model;

import java.util.Map;

/**
 * One system notice or user message. msgLinkType: 0 H5 link, 1 native link, 2 no link;
 * msgLinkEvent names the native page and eventVars its arguments ("id", "page_title");
 * flag 1 means read; createTime is in milliseconds.
 */
public class SysMsgResponse {
	private String id;
	private String title;
	private String content;
	private String createTime;
	private int type;
	private int flag;
	private Integer msgLinkType;
	private Integer msgLinkEvent;
	private String linkUrl;
	private String bannerPic;
	private Map<String, String> eventVars;
	private String target_url_schema;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Integer getMsgLinkType() {
		return msgLinkType;
	}

	public void setMsgLinkType(Integer msgLinkType) {
		this.msgLinkType = msgLinkType;
	}

	public Integer getMsgLinkEvent() {
		return msgLinkEvent;
	}

	public void setMsgLinkEvent(Integer msgLinkEvent) {
		this.msgLinkEvent = msgLinkEvent;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getBannerPic() {
		return bannerPic;
	}

	public void setBannerPic(String bannerPic) {
		this.bannerPic = bannerPic;
	}

	public Map<String, String> getEventVars() {
		return eventVars;
	}

	public void setEventVars(Map<String, String> eventVars) {
		this.eventVars = eventVars;
	}

	public String getTarget_url_schema() {
		return target_url_schema;
	}

	public void setTarget_url_schema(String target_url_schema) {
		this.target_url_schema = target_url_schema;
	}
}
