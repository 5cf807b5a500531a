/*
 * Holds one bill entry as plain strings. Each value is exposed both as a public field and through
 * a matching get/set pair that reads and writes that same field with no checks or conversion.
 */
package com.fenvaza.mill.bean;

import java.io.Serializable;

/**
 * Being Serializable, it can travel in an Intent or Bundle. With no declared serialVersionUID, the
 * default one is computed from the class shape, so adding or renaming a member changes it and
 * older serialized copies stop reading.
 */
public class BillListBean implements Serializable{
	public String id;
	public String iou_id;
	public String iou_create_user_id;
	public String iou_type;
	public String pay_date;
	public String which_times;
	public String progress_status;
	public String is_lender;
	/**
	 * Both money values are text, so comparing them as strings orders "9" after "10"; parse them
	 * before comparing or subtracting.
	 */
	public String pay_money;
	public String already_pay_money;
	public String desc;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIou_id() {
		return iou_id;
	}
	public void setIou_id(String iou_id) {
		this.iou_id = iou_id;
	}
	public String getIou_create_user_id() {
		return iou_create_user_id;
	}
	public void setIou_create_user_id(String iou_create_user_id) {
		this.iou_create_user_id = iou_create_user_id;
	}
	public String getIou_type() {
		return iou_type;
	}
	public void setIou_type(String iou_type) {
		this.iou_type = iou_type;
	}
	public String getPay_date() {
		return pay_date;
	}
	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}
	public String getWhich_times() {
		return which_times;
	}
	public void setWhich_times(String which_times) {
		this.which_times = which_times;
	}
	public String getProgress_status() {
		return progress_status;
	}
	public void setProgress_status(String progress_status) {
		this.progress_status = progress_status;
	}
	public String getIs_lender() {
		return is_lender;
	}
	public void setIs_lender(String is_lender) {
		this.is_lender = is_lender;
	}
	public String getPay_money() {
		return pay_money;
	}
	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}
	public String getAlready_pay_money() {
		return already_pay_money;
	}
	public void setAlready_pay_money(String already_pay_money) {
		this.already_pay_money = already_pay_money;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
