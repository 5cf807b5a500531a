package com.fenvaza.mill.http.response.model;

/**
 * One news item for a list.
 */
public class News {
	public int id;  //新闻ID
	public String title;  //新闻标题
	public String pic_url;  //图片
	public int hits;  //点击
	public String publish_date;  //发表时间
}
