package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 暂不认证：关闭提示；还没有借条详情可看时（确认出借的入口）同时关闭页面
 */
class CancelDialogListener implements SweetAlertDialog.OnSweetClickListener {

	private IouDetailHaveLender_103_Activity activity;

	CancelDialogListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		if (activity.iouDetail == null) {
			activity.finish();
		}
	}
}
