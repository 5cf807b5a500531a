package com.fenvaza.mill.ui;

/**
 * 编辑模式打开后稍等界面就绪，再让 ReasonHandler 弹出键盘
 */
class ReasonLoader implements Runnable {

	private Reason_1_0_0_Activity activity;

	ReasonLoader(Reason_1_0_0_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return;
		}
		activity.handler.sendEmptyMessage(ReasonHandler.SHOW_KEYBOARD);
	}
}
