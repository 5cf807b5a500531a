/*
 * Invite screen with three entries that open the address book, the invitation QR code and search,
 * above a list of new friends loaded from the server. initData sends the new-friend request, and
 * onDataChanged fills the list from its "list" field. Tapping a row opens AddFriendActivity with
 * that friend's mobile and id. A delete response removes the row whose index the adapter reported
 * earlier.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.adapters.NewFriendListAdapter;
import com.fenvaza.mill.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

@com.huijie.mill.annotation.ContentView(R.layout.activity_invite_friend)
public class InviteFriendActivity extends NewBaseActivity {

	@com.huijie.mill.annotation.ContentWidget(R.id.addressbook_item)
	private LinearLayout addressBookItem;
	@com.huijie.mill.annotation.ContentWidget(R.id.invitation_item)
	private LinearLayout invitationItem;
	@com.huijie.mill.annotation.ContentWidget(R.id.search_item)
	private LinearLayout searchItem;
	@com.huijie.mill.annotation.ContentWidget(R.id.listview)
	private ListView friendListView;

	List<InviterFriendBean> friends;
	private NewFriendListAdapter adapter;
	SweetAlertDialog confirmDialog;
	/**
	 * Set by the adapter's removal callback and read when the modify_opt response arrives.
	 */
	int removePosition = 0;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("邀请好友");
	}

	@Override
	public void initView() {
		addressBookItem.setOnClickListener(this);
		invitationItem.setOnClickListener(this);
		searchItem.setOnClickListener(this);
	}

	@Override
	public void initData() {
		FriendRequestHelper.sendNewFriendRequest(this, getNetworkHelper());
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(InviteFriendActivity.this,
						AddFriendActivity.class);
				// This is a plain ListView without a header, so position indexes friends directly.
				intent.putExtra("mobile", friends.get(position).getMobile());
				intent.putExtra("man_id", friends.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each of the three entries maps to one target screen.
		if (v == addressBookItem) {
			intent = new Intent(this, NewAddressBookActivity.class);
		} else if (v == invitationItem) {
			intent = new Intent(this, InvitationActivity.class);
		} else if (v == searchItem) {
			intent = new Intent(this, SearchActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		try {
			if (url.equals("http://api1.lending.example/iou-site/api/friend/find_new_friends.json?ver=1.2.0")) {
				String data = response.getData();
				JSONObject object = new JSONObject(data);
				String list = object.getString("list");
				// The adapter and its removal callback are recreated on every list response.
				friends = JSON.parseArray(list, InviterFriendBean.class);
				adapter = new NewFriendListAdapter(this, friends);
				friendListView.setAdapter(adapter);
				adapter.setRemoveData(new HandlerParams() {
					@Override
					public void success(Object message) {
						removePosition = Integer.parseInt(String.valueOf(message));
					}

					@Override
					public void error(Object message) {
					}
				});
			} else if (url.equals("http://api1.lending.example/iou-site/api/friend/modify_opt.json?ver=1.2.0")) {
				ToastUtils.showToast(this, "删除好友成功", false,
						0);
				// The reported row is dropped from friends and the adapter is told to redraw.
				friends.remove(removePosition);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this,
					getString(R.string.activity_friend_list_toast1), false, 0);
		}
	}
}
