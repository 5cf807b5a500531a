/*
 * Holds the signed-in user's profile, credentials and app preference flags as plain properties on
 * a ParamRequest subclass. Most accessors pass fields through unchanged, but three change the
 * value on the way out: getVersion trims, getScore turns null into an empty string, and getHeadPic
 * fills in a default image string when none is set. Four fields start non-null or true until a
 * setter overrides them: version, banners, if_push_schedule and showTips.
 */
package com.fenvaza.mill.model;

import android.text.TextUtils;

import com.fenvaza.mill.http.request.model.ParamRequest;

/**
 * 
 * 这个类表示当前用户登录后的用户信息
 *
 */
public class Account extends ParamRequest {

	private String rongyun_token;
	/**
	 * Starts as an empty string so getVersion can call trim on a fresh object without a
	 * NullPointerException.
	 */
	private String version = "";
	private String score;

	private String userId;
	private String token;
	private String nickname;
	private String headPic;
	private String mobile;
	private String qr_code_url;
	private String email_address;


	private String realname;
	/**
	 * Integer rather than int, so it stays null until set, and a caller unboxing it to int would
	 * throw NullPointerException; city_num below behaves the same.
	 */
	private Integer identification;
	private String idCard;

	private boolean isSaveAddressBook;
	private boolean isShowGesture;
	/**
	 * setGesture stores the caller's array itself, so later writes to that array show through
	 * getGesture.
	 */
	private int[] gesture;
	private String mobileMd5;

	private boolean if_push_schedule = true;
	private String banners = "";
	private String zhima_status;
	private boolean showTips = true;

	private int loginType;
	private String qrCode;
	/**
	 * Public, so code can read or write it directly as well as through its accessor pair.
	 */
	public String credit_manager_status;

	private String if_push;

	private String city;

	private Integer city_num;

	private String manager_tag;

	private String has_old_iou;

	public String getRongyun_token() {
		return rongyun_token;
	}

	public void setRongyun_token(String rongyun_token) {
		this.rongyun_token = rongyun_token;
	}

	public String getCredit_manager_status() {
		return credit_manager_status;
	}

	public void setCredit_manager_status(String credit_manager_status) {
		this.credit_manager_status = credit_manager_status;
	}

	public String getVersion() {
		return version.trim();
	}

	/**
	 * Trims on the way in, so passing null throws NullPointerException rather than storing null;
	 * for example " abc " is stored as "abc".
	 */
	public void setVersion(String version) {
		this.version = version.trim();
	}

	public String getScore() {
		// Never returns null: an unset score reads as an empty string, though the field itself
		// stays null.
		return score != null ? score : "";
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getZhima_status() {
		return zhima_status;
	}

	public void setZhima_status(String zhima_status) {
		this.zhima_status = zhima_status;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQr_code_url() {
		return qr_code_url;
	}

	public void setQr_code_url(String qr_code_url) {
		this.qr_code_url = qr_code_url;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadPic() {
		// The getter writes the fallback back into headPic, so after the first call the field is
		// no longer empty and every later call returns that stored value.
		if (TextUtils.isEmpty(headPic)) {
			// 未设置头像时使用默认头像资源
			headPic = "drawable://2130837998";
		}
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getIdentification() {
		return identification;
	}

	public void setIdentification(Integer identification) {
		this.identification = identification;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public boolean isSaveAddressBook() {
		return isSaveAddressBook;
	}

	public void setSaveAddressBook(boolean isSaveAddressBook) {
		this.isSaveAddressBook = isSaveAddressBook;
	}

	public boolean isShowGesture() {
		return isShowGesture;
	}

	public void setShowGesture(boolean isShowGesture) {
		this.isShowGesture = isShowGesture;
	}

	public int[] getGesture() {
		return gesture;
	}

	public void setGesture(int[] gesture) {
		this.gesture = gesture;
	}

	public String getMobileMd5() {
		return mobileMd5;
	}

	public void setMobileMd5(String mobileMd5) {
		this.mobileMd5 = mobileMd5;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public boolean isIf_push_schedule() {
		return if_push_schedule;
	}

	public void setIf_push_schedule(boolean if_push_schedule) {
		this.if_push_schedule = if_push_schedule;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getBanners() {
		return banners;
	}

	public void setBanners(String banners) {
		this.banners = banners;
	}

	public String getIf_push() {
		return if_push;
	}

	public void setIf_push(String if_push) {
		this.if_push = if_push;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Integer getCity_num() {
		return city_num;
	}

	public void setCity_num(Integer city_num) {
		this.city_num = city_num;
	}

	public String getManager_tag() {
		return manager_tag;
	}

	public void setManager_tag(String manager_tag) {
		this.manager_tag = manager_tag;
	}

	public String getHas_old_iou() {
		return has_old_iou;
	}

	public void setHas_old_iou(String has_old_iou) {
		this.has_old_iou = has_old_iou;
	}

}
