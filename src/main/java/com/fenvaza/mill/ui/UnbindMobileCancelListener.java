package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 不验证原手机号：只关闭提示
 */
class UnbindMobileCancelListener implements SweetAlertDialog.OnSweetClickListener {

	UnbindMobileCancelListener(Certification_2_Activity activity) {
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
