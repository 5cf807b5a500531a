/*
 * Holds a user's profile, identity, push and city settings as public fields, typed mostly as
 * strings with two Integer fields. The only behaviour is a toString that renders the fields into
 * one line.
 */
package com.fenvaza.mill.http.response.model;

public class GetUserInfoResponse {

	public String nick_name;
	public String id_card;
	public String has_old_iou;
	public String id_card_name;
	public String head_pic;
	public String last_login_time;
	public String qr_code;
	public Integer identification;
	public String credit_manager_status;
	public String if_push;
	public String if_push_schedule;// 还款推送
	public String city;
	public Integer city_num;
	public String manager_tag;
	/**
	 * Concatenates the fields into one bracketed string, printing nulls as null; if_push_schedule
	 * is the one field not included.
	 */
	@Override
	public String toString() {
		return "GetUserInfoResponse [nick_name=" + nick_name + ", id_card="
				+ id_card + ", has_old_iou=" + has_old_iou + ", id_card_name="
				+ id_card_name + ", head_pic=" + head_pic
				+ ", last_login_time=" + last_login_time + ", qr_code="
				+ qr_code + ", indentification=" + identification
				+ ", credit_manager_status=" + credit_manager_status
				+ ", if_push=" + if_push + ", city=" + city + ", city_num="
				+ city_num + ", manager_tag=" + manager_tag + "]";
	}

	
}
