package com.fenvaza.mill.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 确定撤销公开借款请求：移入废纸篓（回复后页面关闭）
 */
class RevokeConfirmListener implements SweetAlertDialog.OnSweetClickListener {

	private PublicIouDetail_Activity activity;

	RevokeConfirmListener(PublicIouDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		activity.requestHelper.sendModifyWastePaperBasketRequest(activity, activity.getNetworkHelper(),
				activity.response.id);
	}
}
