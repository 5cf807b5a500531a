package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 不撤销：只关闭提示框
 */
class CancelModifyListener implements SweetAlertDialog.OnSweetClickListener {

	CancelModifyListener(IouDetailHaveLender_103_Activity activity) {
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
