package com.fenvaza.mill.ui;

import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.g;

/**
 * 交易密码输满六位：用选中的支付方式给好友发红包（回复的地址在 WebActivity 中打开）
 */
class RedPacketPasswordListener implements g {

	private CreateRedPacketActivity activity;

	RedPacketPasswordListener(CreateRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishInput(String psw) {
		activity.passwordPopup.dismiss();
		activity.password = Utility.toMD5(psw);
		String paymentCode = "";
		for (PayDetailBean payDetail : activity.payDetails) {
			if (payDetail.isCheck()) {
				paymentCode = payDetail.getPayment_code();
			}
		}
		activity.appManager.sendCreateDeductRequest(activity, activity.getNetworkHelper(), activity.friendId,
				activity.amountText, activity.message, paymentCode, activity.password);
	}
}
