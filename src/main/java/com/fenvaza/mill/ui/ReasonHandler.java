package com.fenvaza.mill.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvaza.mill.utils.InputToolUtils;

/**
 * 主线程上弹出借款理由输入框的键盘（ReasonLoader 发来）
 */
class ReasonHandler extends Handler {

	static final int SHOW_KEYBOARD = 1;

	private Reason_1_0_0_Activity activity;

	ReasonHandler(Reason_1_0_0_Activity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SHOW_KEYBOARD && !activity.isFinishing()) {
			activity.reasonEdit.requestFocus();
			InputToolUtils.keyBoard(activity.reasonEdit, "open");
		}
	}
}
