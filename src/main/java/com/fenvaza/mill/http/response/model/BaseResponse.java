/*
 * Adds an int code and a message to the empty Data base type.
 */
package com.fenvaza.mill.http.response.model;

public class BaseResponse extends Data {
	public int code;
	public String message;
}
