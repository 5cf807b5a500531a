package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 取消：只关闭提示框
 */
class RevokeCancelListener implements SweetAlertDialog.OnSweetClickListener {

	RevokeCancelListener(PublicIouDetail_Activity activity) {
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
