package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.utils.Utility;

/**
 * 去实名认证或绑定银行卡；回到本页时（pendingIdentityCheck）重新检查并继续
 */
class ConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {

	private IouDetailHaveLender_103_Activity activity;

	ConfirmDialogListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		activity.pendingIdentityCheck = true;
		Utility.goToBindBank(activity);
	}
}
