/*
 * Hosts the chat library's EaseChatFragment for one peer, passing the launching intent's extras to
 * it as arguments. Before the fragment is added, onCreate copies the peer's head and name, plus
 * the account's head, nickname and real name, into static fields of EaseUserUtils. A static
 * reference to the newest instance lets onDestroy clear the peer fields only when no newer chat
 * has replaced this one.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.utils.EaseUserUtils;
import com.fenvaza.mill.R;
import com.fenvaza.mill.utils.Utility;

public class ChatActivity extends EaseBaseActivity {
	// 当前聊天的 ID
	private String toChatUserId, toChatUserName, toChatUserHead;
	private EaseChatFragment chatFragment;
	private static ChatActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		getActionBar().hide();
		toChatUserId = getIntent().getExtras().getString("userId");
		toChatUserName = getIntent().getExtras().getString("userName");
		toChatUserHead = getIntent().getExtras().getString("userHead");
		current = this;
		// 将对方头像赋值给消息对方头像
		EaseUserUtils.toHead = toChatUserHead;
		// 将对方网名赋值给消息对方名字
		EaseUserUtils.toName = toChatUserName;
		EaseUserUtils.myHead = Utility.getAccount(this).getHeadPic();
		EaseUserUtils.myNickName = Utility.getAccount(this).getNickname();
		EaseUserUtils.myRealName = Utility.getAccount(this).getRealname();
		chatFragment = new EaseChatFragment();
		// 传入参数
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.chat_container, chatFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
			EaseUserUtils.toHead = "";
			EaseUserUtils.toName = "";
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An intent for the same userId is passed to the superclass. One for a different peer
		// closes this chat and starts a new one with that intent.
		String username = intent.getStringExtra("userId");
		if (toChatUserId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go to the fragment instead of closing the activity directly.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUserId;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 点击返回按钮退出聊天界面
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
