/*
 * Describes one credit manager by id, names, mobile, tag and picture, all as strings.
 */
package com.fenvaza.mill.http.response.model;

public class CreditManagerResponse {
	public String user_id;
	public String nick_name;
	public String id_card_name;
	public String mobile;
	public String manager_tag;
	public String head_pic;
}
