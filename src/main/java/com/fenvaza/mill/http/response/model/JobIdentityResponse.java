/*
 * A code and name pair for one job identity option.
 */
package com.fenvaza.mill.http.response.model;

public class JobIdentityResponse {
	public String code;
	public String name;
}
