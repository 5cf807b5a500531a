package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 确定撤销借条（回复后页面关闭并提示撤销成功）
 */
class ConfirmModifyListener implements SweetAlertDialog.OnSweetClickListener {

	/** 借条流程操作：撤销（同意借款为 "2"） */
	private static final String REVOKE = "1";

	private IouDetailHaveLender_103_Activity activity;

	ConfirmModifyListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		activity.revoking = true;
		IouRequestHelper.sendModfiyIouProcess2Request(activity, activity.getNetworkHelper(), activity.iouId,
				activity.detailType, REVOKE, "");
	}
}
