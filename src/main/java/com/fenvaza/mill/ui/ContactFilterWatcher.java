package com.fenvaza.mill.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入：按姓名或拼音过滤通讯录
 */
class ContactFilterWatcher implements TextWatcher {

	private ShareAddressBookListActivity activity;

	ContactFilterWatcher(ShareAddressBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.adapter != null) {
			activity.filterContacts(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
