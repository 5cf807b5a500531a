/*
 * One recommendation card: an integer id, picture, title, time text and target link.
 */
package com.fenvaza.mill.http.response.model;

public class DiscoverRecommendResponse {
	public Integer id;
	public String pic_url;
	public String title;
	public String create_time;
	public String target_url;
}
