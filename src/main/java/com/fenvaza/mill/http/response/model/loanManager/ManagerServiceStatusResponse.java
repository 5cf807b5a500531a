package com.fenvaza.mill.http.response.model.loanManager;

/**
 * Every value, status codes included, is a String, so it must be compared as text, for example
 * "1", not as a number.
 */
public class ManagerServiceStatusResponse {

	public String max_point;//最大点数
	public String used_today;//今日使用点数
	public String duration;
	public String service;// 1 开通了 -1 未开通
	public String manager_status;// 1 待审核 2 通过 3 未通过
	public String manager_info;// 未通过原因
	public String manager_service_status;
	public String warn_msg;// 1.预警 2.今日使用完了
	public String hint;//提示信息
	public String normal_max_point;//正常用户点数
	public String normal_used_today;//今日使用点数
}
