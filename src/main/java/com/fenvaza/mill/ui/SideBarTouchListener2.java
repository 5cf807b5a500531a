package com.fenvaza.mill.ui;

import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

/**
 * 触摸字母索引：通讯录跳到该字母的第一位联系人
 */
class SideBarTouchListener2 implements SideBar.OnTouchingLetterChangedListener {

	private ShareAddressBookListActivity activity;

	SideBarTouchListener2(ShareAddressBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		if (activity.adapter != null) {
			int position = activity.adapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
				activity.contactList.setSelection(position);
			}
		}
	}
}
