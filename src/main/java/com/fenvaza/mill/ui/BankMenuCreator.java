package com.fenvaza.mill.ui;

import android.graphics.Color;

import com.fenvaza.mill.swipeview.SwipeMenu;
import com.fenvaza.mill.swipeview.SwipeMenuCreator;
import com.fenvaza.mill.utils.DensityUtils;

/**
 * 银行卡列表的侧滑菜单：设为默认、解绑（顺序即 BankMenuItemClickListener 收到的 index）
 */
class BankMenuCreator implements SwipeMenuCreator {

	private BankListActivity activity;

	BankMenuCreator(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		int width = DensityUtils.dip2px(activity, 90f);
		menu.addMenuItem("设为默认", Color.rgb(0xC9, 0xC9, 0xCE), width);
		menu.addMenuItem("解绑", Color.rgb(0xF9, 0x3F, 0x25), width);
	}
}
