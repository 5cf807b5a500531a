package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fenvaza.mill.core.CoreConstants;

/**
 * 环信新消息广播：客服发来的消息加入聊天列表（extra "from" 为发送方）
 */
class MessageReceiver extends BroadcastReceiver {

	private SuggestActivity activity;

	MessageReceiver(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CoreConstants.SERVICE_ACCOUNT.equals(intent.getStringExtra("from"))) {
			return;
		}
		EMMessage message = EMChatManager.getInstance().getConversation(CoreConstants.SERVICE_ACCOUNT)
				.getLastMessage();
		if (message == null) {
			return;
		}
		activity.addIncomingMessage(message);
		activity.chatAdapter.notifyDataSetChanged();
		activity.chatList.setSelection(activity.chatList.getCount() - 1);
		abortBroadcast();
	}
}
