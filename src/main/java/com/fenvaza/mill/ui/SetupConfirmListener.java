package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.utils.Utility;

/**
 * 去完成缺少的一步：实名认证、绑定银行卡或设置交易密码（与 onClick 的检查顺序相同）
 */
class SetupConfirmListener implements SweetAlertDialog.OnSweetClickListener {

	private PublicIouDetail_Activity activity;

	SetupConfirmListener(PublicIouDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		Integer identification = Utility.getAccount(activity).getIdentification();
		if (!Utility.isIdentification(identification, CoreConstants.IDENTIFICATION_REAL_NAME)) {
			activity.openActivity(Certification_1_Activity.class);
		} else if (!Utility.isIdentification(identification, CoreConstants.IDENTIFICATION_BANK_CARD)) {
			activity.openActivity(Certification_2_Activity.class);
		} else {
			activity.openActivity(ModifyPayPasswordActivity.class);
		}
	}
}
