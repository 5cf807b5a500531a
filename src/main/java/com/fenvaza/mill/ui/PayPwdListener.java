package com.fenvaza.mill.ui;

import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.g;

/**
 * 交易密码输满六位：用选中的支付方式支付感恩红包
 */
class PayPwdListener implements g {

	private IouDetailHaveLender_103_Activity activity;

	PayPwdListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishInput(String psw) {
		activity.showPwdDialog.dismiss();
		String paymentCode = "";
		for (PayDetailBean payDetail : activity.payDetails) {
			if (payDetail.isCheck()) {
				paymentCode = payDetail.getPayment_code();
			}
		}
		activity.iouRequestHelper.sendCreateRedpackDeductRequest(activity, activity.getNetworkHelper(),
				activity.iouId, paymentCode, Utility.toMD5(psw));
	}
}
