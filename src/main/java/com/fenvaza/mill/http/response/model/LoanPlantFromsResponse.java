package com.fenvaza.mill.http.response.model;

/**
 * One loan platform of the recommendation lists. link_type 1 opens link_url, 2 opens the
 * platform's own SDK; succ_rate is the star rating as text.
 */
public class LoanPlantFromsResponse {
	private String id;
	private String name;
	private String logo_url;
	private int link_type;
	private String link_url;
	private String rate;
	private String rate_desc;
	private String intro;
	private String[] tag_pic_urls;
	private String succ_apply_desc;
	private String succ_apply_persons;
	private String succ_rate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public int getLink_type() {
		return link_type;
	}

	public void setLink_type(int link_type) {
		this.link_type = link_type;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate_desc() {
		return rate_desc;
	}

	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String[] getTag_pic_urls() {
		return tag_pic_urls;
	}

	public void setTag_pic_urls(String[] tag_pic_urls) {
		this.tag_pic_urls = tag_pic_urls;
	}

	public String getSucc_apply_desc() {
		return succ_apply_desc;
	}

	public void setSucc_apply_desc(String succ_apply_desc) {
		this.succ_apply_desc = succ_apply_desc;
	}

	public String getSucc_apply_persons() {
		return succ_apply_persons;
	}

	public void setSucc_apply_persons(String succ_apply_persons) {
		this.succ_apply_persons = succ_apply_persons;
	}

	public String getSucc_rate() {
		return succ_rate;
	}

	public void setSucc_rate(String succ_rate) {
		this.succ_rate = succ_rate;
	}
}
