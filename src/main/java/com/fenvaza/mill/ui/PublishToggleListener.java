package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 把自己的借款请求改为公开（1）或保密（2）
 */
class PublishToggleListener implements View.OnClickListener {

	private PublicIouDetail_Activity activity;
	private int status;

	PublishToggleListener(PublicIouDetail_Activity activity, int status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		String createUserId = TextUtils.isEmpty(activity.createUserId)
				? activity.response.create_user_id : activity.createUserId;
		activity.ac.sendPublicIouModifyUpDownRequest(activity.getNetworkHelper(), activity.response.id,
				createUserId, 0, status, activity);
	}
}
