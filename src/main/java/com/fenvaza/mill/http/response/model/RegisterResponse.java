/*
 * Holds a user's token, profile, identity, credit and push settings; it extends ParamRequest, so
 * it also inherits whatever that type declares.
 */
package com.fenvaza.mill.http.response.model;

import com.fenvaza.mill.http.request.model.ParamRequest;

public class RegisterResponse extends ParamRequest {

	public String nick_name;
	public String qr_code;
	public String token;
	public String id_card;
	public String mobile;
	public String user_id;
	public String id_card_name;
	public String mobile_md5;
	public String email_address;
	public String head_pic;
	/**
	 * Starts at 0 rather than null, so unboxing is safe unless something sets it to null.
	 */
	public Integer identification = 0;
	public String style;
	public String credit_manager_status;
	public String zhima_status;
	public String zhima_score;
	public String has_old_iou;
	public String rongyun_token;
	public boolean if_push_schedule;//1有还款信息推送
	public String if_push;//1有借条信息推送0没有
	public Integer city_num;
	public String city;
	public String qr_code_url;
	public String manager_tag;
}
