/*
 * Models a form as an apply status, a completed flag and a list of named groups, each holding
 * field descriptors that may carry drop-down options. Every nested class is an inner class, not
 * static, so each instance is tied to an enclosing instance. The top-level toString prints only
 * apply_status and list, leaving completed out.
 */
package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

public class ManagerResponse {

	public String apply_status;
	public boolean completed;
	public ArrayList<ManagerRquest> list;
	@Override
	public String toString() {
		return "ManagerResponse [apply_status=" + apply_status + ", list="
				+ list + "]";
	}

	/**
	 * Inner, not static, so building one by hand needs an enclosing object, for example
	 * response.new ManagerRquest().
	 */
	public class ManagerRquest{
		public String p_name;

		public ArrayList<ManagerList> c_list;
		
		public class ManagerList {
			  public String c_title;//": "借款所属公司名称",
			  public String c_type;//": "6",
			  public String c_index;//": "0",
			  public String c_name;//": "borrower_company",
			  public String c_value;//": "",
			  public boolean c_edit;;//": true,
			  public String c_click;//": "True",
			  public String c_show;//": "True",
			  public String c_default;//": "",
			  public String c_code;////": "100000005",
			  /**
			   * c_added is not included in the toString below.
			   */
			  public boolean c_added;
			  public ArrayList<Options> c_option;// 下拉框列表
		
			  /**
			   * Prints every descriptor field except c_added; c_option prints through ArrayList's
			   * toString, and Options does not override toString, so each option shows as its
			   * class name and hash.
			   */
			  @Override
			public String toString() {
					return "ManagerList [c_title=" + c_title + ", c_type="
							+ c_type + ", c_index=" + c_index + ", c_name="
							+ c_name + ", c_value=" + c_value + ", c_edit="
							+ c_edit + ", c_click=" + c_click + ", c_show="
							+ c_show + ", c_default=" + c_default + ", c_code="
							+ c_code + ", c_option=" + c_option + "]";
			  }


			public ArrayList<Options> getC_option() {
					return c_option;
				}


				public void setC_option(ArrayList<Options> c_option) {
					this.c_option = c_option;
				}


				public class Options {
					public String op_desc;// 下拉框的描述
					public String op_code;//下拉框的内容
					
					
					public String getOp_code() {
						return op_code;
					}
					public void setOp_code(String op_code) {
						this.op_code = op_code;
					}
					public String getOp_desc() {
						return op_desc;
					}
					public void setOp_desc(String op_desc) {
						this.op_desc = op_desc;
					}
					
					
				}
		}

	}

}
