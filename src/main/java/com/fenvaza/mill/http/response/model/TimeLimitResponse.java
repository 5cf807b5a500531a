/*
 * A code and name pair for one time limit option.
 */
package com.fenvaza.mill.http.response.model;

public class TimeLimitResponse {
	public String code;
	public String name;
}
