package com.fenvaza.mill.http.response.model;

import java.util.List;

/**
 * One block of loan categories (loanPlatform part list).
 */
public class getPartResponse {
	private List<part> list;

	public List<part> getList() {
		return list;
	}

	public void setList(List<part> list) {
		this.list = list;
	}

	/**
	 * One category: desc is its label, index "1" starts a new block.
	 */
	public static class part {
		public String id;
		public String title;
		public String desc;
		public String index;
		public String logo_url;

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

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
