/*
 * Wraps a single picture link for an IOU file.
 */
package com.fenvaza.mill.http.response.model;

public class IouFilesResponse {
	public String pic_url;
}
