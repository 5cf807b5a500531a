package com.fenvaza.mill.http.response.model;

import java.util.List;

/**
 * Detail of one loan-manager proof item: the pictures with a hint each, their image style suffix,
 * check ("0" not yet checked, "1" passed) and the description text.
 */
public class GetManagerCreditDetailResponse {
	public String style;
	public String check;
	public List<String> pics;
	public List<String> hints;
	public String descTitle;
	public String descBody;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getHints() {
		return hints;
	}

	public void setHints(List<String> hints) {
		this.hints = hints;
	}

	public String getDescTitle() {
		return descTitle;
	}

	public void setDescTitle(String descTitle) {
		this.descTitle = descTitle;
	}

	public String getDescBody() {
		return descBody;
	}

	public void setDescBody(String descBody) {
		this.descBody = descBody;
	}
}
