package com.fenvaza.mill.http.response;

import java.util.List;

/**
 * One group of the "help me choose" recommendations: its type and its categories.
 */
public class RecommendResponse {
	private String type;
	private List<ListBean> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * One recommended category: id opens its platform list, desc and intro are shown.
	 */
	public static class ListBean {
		private int id;
		private String title;
		private String desc;
		private String intro;
		private String logo_url;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
