package com.fenvaza.mill.http.request.model;

/**
 * Common request fields handed to H5 pages as JSON: channel, device, platform, time, package,
 * device brand and model, location, user id, token and app version.
 */
public class CommonRequest extends ParamRequest {
	private String c_id;
	private String d_id;
	private String p;
	private String timestemp;
	private String from;
	private String d_bd;
	private String d_ml;
	private String lat;
	private String lng;
	private String u_id;
	private String token;
	private String ver;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getTimestemp() {
		return timestemp;
	}

	public void setTimestemp(String timestemp) {
		this.timestemp = timestemp;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getD_bd() {
		return d_bd;
	}

	public void setD_bd(String d_bd) {
		this.d_bd = d_bd;
	}

	public String getD_ml() {
		return d_ml;
	}

	public void setD_ml(String d_ml) {
		this.d_ml = d_ml;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
