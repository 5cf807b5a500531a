package com.fenvaza.mill.ui;

import com.fenvaza.mill.R;
import com.huijie.mill.annotation.ContentView;

/**
 * 好友列表里点一位好友后给他写借条（extras: type = FriendListActivity.putIou、friend = 好友 id）
 */
@ContentView(R.layout.activity_create_iou_103)
public class IouDetailActivity extends Lend_1_0_0_Activity {

	@Override
	String getFriendId() {
		return getIntent().getStringExtra("friend");
	}
}
