package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 选银行弹窗的关闭按钮
 */
class BankPopupCloseListener implements View.OnClickListener {

	private PopupWindow window;

	BankPopupCloseListener(Certification_2_Activity activity, PopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
