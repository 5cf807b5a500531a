/*
 * Abstract base with no members; BaseResponse extends it.
 */
package com.fenvaza.mill.http.response.model;

public abstract class Data {

}
