package com.fenvaza.mill.ui;

import com.fenvaza.mill.http.request.AddressBookRequestHelper;
import com.fenvaza.mill.http.request.model.VerifiPayPwdRequest;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.g;

/**
 * 交易密码输满六位：关闭弹窗并校验密码（校验通过后页面打开分享）
 */
class PayPasswordListener implements g {

	private PublicIouDetail_Activity activity;

	PayPasswordListener(PublicIouDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishInput(String psw) {
		activity.payPwdPopup.dismiss();
		VerifiPayPwdRequest request = new VerifiPayPwdRequest(Utility.toMD5(psw));
		activity.sendRequest(AddressBookRequestHelper.getVerifiPayPwdRequest(request, true));
	}
}
