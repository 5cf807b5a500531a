package com.fenvaza.mill.ui;

import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 交易密码输满六位：按选中的支付方式转账，选了红包时带上红包编号（回复后收银台关闭）
 */
class PayWayPasswordListener implements GridPasswordView.OnPasswordChangedListener {

	private PayWayActivity activity;

	PayWayPasswordListener(PayWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onInputFinish(String psw) {
		activity.pwdPopup.dismiss();
		String serialNumber = "";
		if (ConstantUtils.redPacketBean != null && ConstantUtils.redPacketBean.getSerial_number() != null) {
			serialNumber = ConstantUtils.redPacketBean.getSerial_number();
		}
		// 没有银行卡、验证码和流水号：与银行卡快捷支付相同的转账请求
		activity.iouRequestHelper.sendIouTransferRequest(activity, activity.getNetworkHelper(), "", "", "",
				activity.transferMoney, activity.operateType, activity.pIouId, activity.billId, activity.cIouId, "",
				Utility.toMD5(psw), activity.payCode, "", serialNumber, "", "", "");
	}
}
