package com.fenvaza.mill.ui;

import android.view.View;

import com.fenvaza.mill.utils.Utility;

/**
 * 立即联系：与借款人单聊
 */
class ContactListener implements View.OnClickListener {

	private PublicIouDetail_Activity activity;
	private String uid;

	ContactListener(PublicIouDetail_Activity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		Utility.putChat(activity, uid, activity.response.borrower_pic, activity.response.borrower_card_name, "");
	}
}
