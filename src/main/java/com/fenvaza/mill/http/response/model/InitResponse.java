/*
 * Carries startup settings: download links and version strings for a normal and a beta channel,
 * whole-number IOU money and day limits, a borrower switch with its hint text, and profit percent
 * caps held as doubles.
 */
package com.fenvaza.mill.http.response.model;

public class InitResponse {
	public String a_download;
	public String a_min_ver;
	public String a_download_beta;
	public String a_min_ver_beta;
	public String a_latest_ver;
	public String a_latest_ver_beta;
	public int max_iou_money;
	public int min_iou_money;
	public int iou_max_expire_day;
	public String open_iou_p2p_borrower_hint;
	public String profit_percent_url;
	public int open_iou_p2p_borrower;// "open_iou_p2p_borrower":0 借贷不可操作"
	public int max_iou_patch_money;
	public String zhima_credit_pay_controller;
	public double max_iou_profit_percent;
	public double max_iou_patch_profit_percent;
}
