package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 切到好友页的广播（com.fenvaza.friend）：关闭选择短信收件人的通讯录
 */
class FriendBroadcastReceiver extends BroadcastReceiver {

	private ShareAddressBookListActivity activity;

	FriendBroadcastReceiver(ShareAddressBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
