package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 手机号与银行预留手机号不一致：先去验证原手机号（CheckMobileActivity 写回 verificationToken）
 */
class UnbindMobileConfirmListener implements SweetAlertDialog.OnSweetClickListener {

	private Certification_2_Activity activity;

	UnbindMobileConfirmListener(Certification_2_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		activity.openActivity(CheckMobileActivity.class);
	}
}
