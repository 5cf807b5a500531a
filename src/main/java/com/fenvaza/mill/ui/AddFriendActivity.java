package com.fenvaza.mill.ui;

import android.os.Bundle;

/**
 * 新的朋友：查看对方资料并加为好友（extras: mobile、man_id = 对方用户 id）
 */
public class AddFriendActivity extends OthersProfileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 个人资料页按 u_id 读取对方，带 from 时按钮为“添加好友”
		getIntent().putExtra("u_id", getIntent().getStringExtra("man_id"));
		getIntent().putExtra(from, "1");
		super.onCreate(savedInstanceState);
	}
}
