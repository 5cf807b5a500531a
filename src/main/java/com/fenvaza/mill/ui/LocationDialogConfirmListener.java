package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 无法定位的提示框只能由确定按钮关闭
 */
class LocationDialogConfirmListener implements SweetAlertDialog.OnSweetClickListener {

	LocationDialogConfirmListener(Certification_1_Activity activity) {
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
