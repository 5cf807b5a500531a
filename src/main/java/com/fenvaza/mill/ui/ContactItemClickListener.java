package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvaza.mill.http.response.model.AddressBookRequest;
import com.fenvaza.mill.utils.ConstantUtils;

/**
 * 点选联系人：勾选或取消，选中的联系人在 ConstantUtils.shareList 中（短信收件人）
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	private ShareAddressBookListActivity activity;

	ContactItemClickListener(ShareAddressBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressBookRequest contact = (AddressBookRequest) parent.getItemAtPosition(position);
		contact.setSelectl(!contact.isSelectl());
		if (contact.isSelectl()) {
			ConstantUtils.shareList.add(contact);
		} else {
			ConstantUtils.shareList.remove(contact);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
