package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;

/**
 * 环信会话列表点击：打开与该会话对方的聊天
 */
public class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	private ConversationListFragment fragment;

	public ConversationItemClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = (EMConversation) parent.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		intent.putExtra("userId", conversation.getUserName());
		fragment.startActivity(intent);
	}
}
