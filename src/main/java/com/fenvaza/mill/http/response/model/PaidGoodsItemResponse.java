/*
 * One paid goods entry; prices, the due text and the point limit are strings, not numbers.
 */
package com.fenvaza.mill.http.response.model;

public class PaidGoodsItemResponse {

	public Long goods_id;
	public String origin_price;
	public String goods_due;
	public String price;
	public Integer type;
	public String daily_max_point;
	public String tag;
	public String goods_name;
	public String goods_url;
}
