package com.fenvaza.mill.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 银行卡支付页的主线程消息：关闭提示框
 */
class PayBankFastHandler extends Handler {

	private PayBankFastActivity activity;

	PayBankFastHandler(PayBankFastActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.closeDialog();
	}
}
