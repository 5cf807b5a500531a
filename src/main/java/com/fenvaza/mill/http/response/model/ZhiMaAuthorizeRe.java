package com.fenvaza.mill.http.response.model;

/**
 * Zhima credit authorisation answer. result "1": start the credit SDK with appId, scene, param
 * and signature; "2": no quota, use the photo flow.
 */
public class ZhiMaAuthorizeRe {
	private String result;
	private String appId;
	private String scene;
	private String param;
	private String signature;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
