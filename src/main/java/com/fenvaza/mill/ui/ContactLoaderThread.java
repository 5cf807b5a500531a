package com.fenvaza.mill.ui;

import com.fenvaza.mill.http.response.model.AddressBookRequest;

import java.util.Collections;
import java.util.List;

/**
 * 后台读取并按拼音排序手机通讯录，交给 ShareAddressBookHandler 显示
 */
class ContactLoaderThread implements Runnable {

	private ShareAddressBookListActivity activity;

	ContactLoaderThread(ShareAddressBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<AddressBookRequest> contacts = activity.loadCallRecords();
		Collections.sort(contacts, activity.pinyinComparator);
		activity.handler.obtainMessage(ShareAddressBookHandler.CONTACTS_LOADED, contacts).sendToTarget();
	}
}
