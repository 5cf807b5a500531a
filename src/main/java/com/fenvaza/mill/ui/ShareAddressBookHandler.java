package com.fenvaza.mill.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenvaza.mill.http.response.model.AddressBookRequest;
import com.fenvaza.mill.ui.adapters.AddressBookAdapter2;

import java.util.List;

/**
 * 通讯录读完（ContactLoaderThread）：显示列表和搜索框，关闭加载框
 */
class ShareAddressBookHandler extends Handler {

	static final int CONTACTS_LOADED = 1;

	private ShareAddressBookListActivity activity;

	ShareAddressBookHandler(ShareAddressBookListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what != CONTACTS_LOADED || activity.isFinishing()) {
			return;
		}
		activity.addressBook = (List<AddressBookRequest>) msg.obj;
		activity.adapter = new AddressBookAdapter2(activity, activity.addressBook);
		activity.contactList.setAdapter(activity.adapter);
		activity.filterEdit.setVisibility(View.VISIBLE);
		activity.dismissProgress();
	}
}
