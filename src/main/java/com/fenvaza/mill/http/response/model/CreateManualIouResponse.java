/*
 * Holds third-party order and local ids plus profit settings, all kept as strings.
 */
package com.fenvaza.mill.http.response.model;

public class CreateManualIouResponse {
	public String third_order_id;
	public String third_local_id;
	public String profit_percent;
	public String profit_type;
	public String profit_percent_url;
}
