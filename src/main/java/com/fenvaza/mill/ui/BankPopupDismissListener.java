package com.fenvaza.mill.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 选银行弹窗关闭时去掉页面上的暗色遮罩
 */
class BankPopupDismissListener implements PopupWindow.OnDismissListener {

	private View maskView;

	BankPopupDismissListener(Certification_2_Activity activity, View maskView) {
		this.maskView = maskView;
	}

	@Override
	public void onDismiss() {
		maskView.setBackgroundColor(Color.TRANSPARENT);
	}
}
