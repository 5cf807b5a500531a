package com.fenvaza.mill.ui;

import com.easemob.EMCallBack;
import com.fenvaza.mill.utils.ToastUtils;

/**
 * 发给客服的消息的结果：失败时在主线程提示
 */
class SendMessageCallback implements EMCallBack {

	private SuggestActivity activity;

	SendMessageCallback(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(int code, String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(activity, "消息发送失败，请稍后再试", false, 0);
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
