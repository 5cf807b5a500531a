package com.fenvaza.mill.http.response.model;

/**
 * One article card (loan or credit-card introductions): picture, date, title and the page it opens.
 */
public class LoanIntroItem {
	public int id;
	public String image;
	public String createTime;
	public String title;
	public String targetUrl;
}
