/*
 * One tip: id, content, link, type and picture.
 */
package com.fenvaza.mill.http.response.model;

public class TipsResponse {
	public Integer id;
    public String content;
    public String target_url;
    public Integer type;
    public String pic_url;
}
