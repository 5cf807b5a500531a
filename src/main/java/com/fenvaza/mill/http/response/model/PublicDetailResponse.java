package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

/**
 * Detail of one public loan order (loanOrder/get_loan_order_detail_new). cur_has_marked and
 * can_collect are "0"/"1"; create_time is in milliseconds; user_info_list holds the applicant's
 * credit groups.
 */
public class PublicDetailResponse {
	public String id;
	public String user_id;
	public String order_type;
	public String mobile;
	public String loan_amount;
	public String cycle_time;
	public String loan_purpose;
	public boolean is_creator_self;
	public boolean cur_has_collected;
	public String cur_has_marked;
	public boolean is_friend_with_creator;
	public String can_collect;
	public String zhima_url;
	public String user_logo_url;
	public String user_desc;
	public String create_time;
	public String province;
	public String city;
	public String district;
	public ArrayList<MyInforCreditResponse> user_info_list;
}
