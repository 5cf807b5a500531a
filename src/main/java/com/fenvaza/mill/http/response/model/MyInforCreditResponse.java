package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

/**
 * One group of the user's credit information: the rows of the group in c_list.
 */
public class MyInforCreditResponse {

	public ArrayList<InforDetail> c_list;

	public ArrayList<InforDetail> getC_list() {
		return c_list;
	}

	public void setC_list(ArrayList<InforDetail> c_list) {
		this.c_list = c_list;
	}

	/**
	 * One credit row. c_index "1" starts a new group titled c_title; c_value is the shown value
	 * and c_code the value sent back; c_click ("0"/"1") tells whether the row opens something;
	 * c_option holds the wheel choices
	 * (empty for rows without any).
	 */
	public static class InforDetail {
		public String c_index;
		public String c_title;
		public String c_name;
		public String c_value;
		public String c_type;
		public String c_code;
		public String c_default;
		public String c_click;
		public boolean c_edit;
		public ArrayList<Option> c_option = new ArrayList<Option>();

		public String getC_index() {
			return c_index;
		}

		public void setC_index(String c_index) {
			this.c_index = c_index;
		}

		public String getC_title() {
			return c_title;
		}

		public void setC_title(String c_title) {
			this.c_title = c_title;
		}

		public String getC_name() {
			return c_name;
		}

		public void setC_name(String c_name) {
			this.c_name = c_name;
		}

		public String getC_value() {
			return c_value;
		}

		public void setC_value(String c_value) {
			this.c_value = c_value;
		}

		public String getC_type() {
			return c_type;
		}

		public void setC_type(String c_type) {
			this.c_type = c_type;
		}

		public String getC_code() {
			return c_code;
		}

		public void setC_code(String c_code) {
			this.c_code = c_code;
		}

		public String getC_default() {
			return c_default;
		}

		public void setC_default(String c_default) {
			this.c_default = c_default;
		}

		public String getC_click() {
			return c_click;
		}

		public void setC_click(String c_click) {
			this.c_click = c_click;
		}

		public boolean isC_edit() {
			return c_edit;
		}

		public void setC_edit(boolean c_edit) {
			this.c_edit = c_edit;
		}

		public ArrayList<Option> getC_option() {
			return c_option;
		}

		public void setC_option(ArrayList<Option> c_option) {
			this.c_option = c_option;
		}

		/**
		 * One wheel choice: op_desc is shown, op_code is sent back.
		 */
		public static class Option {
			public String op_desc;
			public String op_code;

			public String getOp_desc() {
				return op_desc;
			}

			public void setOp_desc(String op_desc) {
				this.op_desc = op_desc;
			}

			public String getOp_code() {
				return op_code;
			}

			public void setOp_code(String op_code) {
				this.op_code = op_code;
			}
		}
	}
}
