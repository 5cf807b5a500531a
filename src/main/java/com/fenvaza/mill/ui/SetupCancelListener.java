package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 取消：只关闭提示框
 */
class SetupCancelListener implements SweetAlertDialog.OnSweetClickListener {

	SetupCancelListener(PublicIouDetail_Activity activity) {
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
