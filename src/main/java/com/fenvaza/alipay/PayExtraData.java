package com.fenvaza.alipay;

/**
 * Id-card data carried from the Zhima payment to the result page, which sends it on with the
 * authorisation request.
 */
public class PayExtraData {
	private String idCard;
	private String idCardName;

	public PayExtraData() {
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardName() {
		return idCardName;
	}

	public void setIdCardName(String idCardName) {
		this.idCardName = idCardName;
	}
}
