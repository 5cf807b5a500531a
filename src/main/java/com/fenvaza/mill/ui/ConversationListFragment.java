/*
 * Extends the chat library's conversation list with three additions. A network-error row reports
 * whether the device still has a connection when the chat link drops. Item clicks go through
 * ConversationItemClickListener, and a context menu removes a conversation.
 */
package com.fenvaza.mill.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.util.NetUtils;
import com.fenvaza.mill.R;

public class ConversationListFragment extends EaseConversationListFragment {

	private TextView errorText;
	
	@Override
	protected void initView() {
		super.initView();
		
		View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(errorView);
		errorText = (TextView) errorView.findViewById(R.id.error_text);
	}
	
	@Override
	protected void setUpView() {
		super.setUpView();
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new ConversationItemClickListener(this));
	}
	
	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		if(NetUtils.hasNetwork(getActivity())){
			errorText.setText(R.string.the_current_network);
		}else{
			errorText.setText(R.string.network_is_not_available);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The conversation at the long-pressed position is deleted whichever menu item was chosen.
		// Only the delete_message item also removes its stored messages and marks the event as
		// consumed here; other items fall through to the superclass after the deletion and
		// refresh.
		boolean deleteMessage = false;
		if (item.getItemId() == com.fenvaza.mill.R.id.delete_message) {
			deleteMessage = true;
		}
		EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
		refresh();
		return deleteMessage ? true : super.onContextItemSelected(item);
	}
	
}
