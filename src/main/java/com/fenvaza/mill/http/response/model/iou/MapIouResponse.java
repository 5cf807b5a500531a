/*
 * Holds one record in private fields, each read and written only through its matching getter and
 * setter. No method validates, converts or derives anything, so unset String fields stay null
 * while order_id and type default to 0.
 */
package com.fenvaza.mill.http.response.model.iou;

public class MapIouResponse {

	private String amount;
	private String time_limit;
	private long order_id;
	/**
	 * lng, lat and amount are stored as Strings, so any caller doing arithmetic or map placement
	 * has to parse them itself.
	 */
	private String lng;
	private String lat;
	private String u_id;
	private int type;
	private String create_time;
	private String id_card_name;
	private String head_pic;
	private String marker_id;
	

	public long getOrder_id() {
		return order_id;
	}
	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	
	public String getId_card_name() {
		return id_card_name;
	}
	public void setId_card_name(String id_card_name) {
		this.id_card_name = id_card_name;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getMarker_id() {
		return marker_id;
	}
	public void setMarker_id(String marker_id) {
		this.marker_id = marker_id;
	}
}
