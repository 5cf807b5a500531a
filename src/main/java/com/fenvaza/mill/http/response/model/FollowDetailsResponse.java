/*
 * Holds a follow-up record's time, description and comments as strings, each reachable as a public
 * field or through a getter and setter pair.
 */
package com.fenvaza.mill.http.response.model;

public class FollowDetailsResponse {
	
	public String create_time;
	public String dealt_desc;
	public String dealt_comments;

	
	public String getCreate_time() {
		return create_time;
	}
	/**
	 * Setters store the value as given, with no null check or trimming.
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDealt_desc() {
		return dealt_desc;
	}
	public void setDealt_desc(String dealt_desc) {
		this.dealt_desc = dealt_desc;
	}
	public String getDealt_comments() {
		return dealt_comments;
	}
	public void setDealt_comments(String dealt_comments) {
		this.dealt_comments = dealt_comments;
	}
	
}
