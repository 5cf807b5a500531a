package com.fenvaza.mill.http.response.model;

import java.util.List;

/**
 * Detail of one credit item: the chosen value ("0" when none) with its choices, a hint,
 * the proof pictures with their image style suffix and the description text.
 */
public class GetCreditDetailResponse {
	public String style;
	public List<Options> options;
	public List<String> pics;
	public String value;
	public String tips;
	public String descTitle;
	public String descBody;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public List<Options> getOptions() {
		return options;
	}

	public void setOptions(List<Options> options) {
		this.options = options;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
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

	/**
	 * One choice: value is sent back, desc is shown.
	 */
	public static class Options {
		public String value;
		public String desc;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}
}
