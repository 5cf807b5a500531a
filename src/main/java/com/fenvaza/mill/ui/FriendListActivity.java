/*
 * Shows the user's friends sorted by pinyin initial, with a letter side bar and pull-down refresh.
 * The same list serves three modes chosen by intent extras. With "share", friends are
 * multi-selected and texted by SMS. With "id", one friend is picked and returned to the caller.
 * With neither, the tapped friend's IOU detail screen opens. initTop, initView and initData set up
 * the screen, and initData sends the first list request. onDataChanged parses each response into
 * friends, and populateFriends then assigns sort letters, sorts and rebuilds the adapter.
 * ConstantUtils.listBook holds the entries whose mobiles are texted; it is cleared on entry and on
 * leaving by back or up.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.ui.adapters.FriendListAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.StringUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@com.huijie.mill.annotation.ContentView(R.layout.activity_friend_list)
public class FriendListActivity extends NewBaseActivity {

	@com.huijie.mill.annotation.ContentWidget(R.id.invite_layout)
	private RelativeLayout inviteLayout;
	@com.huijie.mill.annotation.ContentWidget(R.id.iou_onlineservice)
	private View serviceView;
	@com.huijie.mill.annotation.ContentWidget(R.id.sidrbar)
	private SideBar sideBar;
	@com.huijie.mill.annotation.ContentWidget(R.id.dialog)
	private TextView overlayText;

	@com.huijie.mill.annotation.ContentWidget(R.id.friend_list_view)
	PullToRefreshListView friendListView;
	private PinyinHelper characterParser;
	List<InviterFriendBean> friends;
	private PinyinComparator pinyinComparator;
	FriendListAdapter adapter;
	SweetAlertDialog confirmDialog;
	String userId;
	String selectedName;

	private String shareValue;
	/**
	 * Row index last reported by the adapter's removal callback. It is kept until the modify_opt
	 * response arrives and then removed from friends.
	 */
	int removePosition = 0;
	/**
	 * Points to the live screen. It is set in initView and cleared in onDestroy only when it still
	 * refers to this object, so an older screen's destroy cannot clear a newer one.
	 */
	public static FriendListActivity instance = null;
	public static String putIou = "put_iou";

	@Override
	public void initTop() {
		// When both extras are absent, this method sets neither the up arrow nor the title.
		shareValue = getIntent().getStringExtra("share");
		userId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(shareValue) || !TextUtils.isEmpty(userId)) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle("好友");
		}
		// Clearing here keeps an earlier share selection from carrying into this screen.
		ConstantUtils.listBook.clear();
	}

	@Override
	public void initView() {
		// 实例化汉字转拼音类
		characterParser = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(overlayText);
		instance = this;
		inviteLayout.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		sideBar.setVisibility(View.GONE);
		initRefreshLabels();
	}

	private void initRefreshLabels() {
		ILoadingLayout startLabels = friendListView.getLoadingLayoutProxy(true,
				false);
		startLabels
				.setPullLabel("下拉刷新");
		startLabels
				.setRefreshingLabel("正在刷新...");
		startLabels
				.setReleaseLabel("放开刷新");
		ILoadingLayout endLabels = friendListView.getLoadingLayoutProxy(false,
				true);
		endLabels
				.setPullLabel("上拉加载更多");
		endLabels
				.setRefreshingLabel("加载数据中...");
		endLabels
				.setReleaseLabel("放开加载");
	}

	@Override
	public void initData() {
		FriendRequestHelper.sendFriendListRequest(this, getNetworkHelper(), true);
		// getPositionForSection returns the first row for the touched letter, or -1 when no friend
		// has it. ListView positions count header views, so the header count is added before
		// scrolling.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							friendListView.getRefreshableView().setSelection(
									position + friendListView.getRefreshableView().getHeaderViewsCount());
						}
					}
				});
		// Row positions are shifted by one: position 3 uses friends.get(2). Share mode toggles the
		// row's selection. "id" mode asks for confirmation only when the row's checkbox is not
		// shown. Otherwise IouDetailActivity opens with the put_iou type.
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!TextUtils.isEmpty(shareValue)) {
							adapter.selectItem(position - 1, ImageView.VISIBLE,
									adapter.checkFriends);
							adapter.notifyDataSetChanged();
						} else if (!TextUtils.isEmpty(userId)) {
							if (friends.get(position - 1).getShowCheckBox() == false) {
								showSelectDialog(position);
							}
						} else {
							Intent intent = new Intent(
									FriendListActivity.this,
									IouDetailActivity.class);
							intent.putExtra("type", putIou);
							intent.putExtra("friend", friends.get(position - 1)
									.getId());
							startActivity(intent);
						}
					}
				});
		// Only pulling down reloads the list; the pull-up callback is empty, and populateFriends
		// limits the mode to PULL_FROM_START.
		friendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						FriendRequestHelper.sendFriendListRequest(
								FriendListActivity.this, getNetworkHelper(),
								false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});
	}

	private void showSelectDialog(int position) {
		// The label is the ID-card name followed by the nickname in parentheses when an ID-card
		// name exists, and the nickname alone otherwise.
		if (!TextUtils.isEmpty(friends.get(position - 1).getId_card_name())) {
			selectedName = friends.get(position - 1).getId_card_name() + "("
					+ friends.get(position - 1).getNick_name() + ")";
		} else {
			selectedName = friends.get(position - 1).getNick_name();
		}
		String cs = "您确定选择" + selectedName + "吗？";
		confirmDialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);
		confirmDialog
				.setTitleText(cs)
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								Intent intent = new Intent();
								// The result depends on the id extra. SINGLE_IOU returns the id
								// and name with SET_FRIENDIOU. "red" returns the id, name and head
								// picture with code 1. Any other value stores the pick in
								// ConstantUtils statics, then starts InputIouInformationActivity
								// before finishing.
								if (IouConstant.SINGLE_IOU.equals(userId)) {
									intent.putExtra("selected_friend",
											friends.get(position - 1).getId());
									intent.putExtra("selected_name",
											selectedName);
									setResult(IouConstant.SET_FRIENDIOU, intent);
									finish();
								} else if ("red".equals(userId)) { // 发红包时选好友（CreateRedPacketActivity 读结果码 1）
									intent.putExtra("user_id", friends.get(position - 1).getId());
									intent.putExtra("user_name", selectedName);
									intent.putExtra("user_head", friends.get(position - 1).getHead_pic());
									setResult(1, intent);
									finish();
								} else {
									ConstantUtils.FRIEND_SELECTED_ID = friends
											.get(position - 1).getId();
									ConstantUtils.FRIEND_SELECTED_NAME = selectedName;
									Intent intent1 = new Intent(
											FriendListActivity.this,
											InputIouInformationActivity.class);
									startActivity(intent1);
									setResult(
											ConstantUtils.INPUT_IOU_INFORMATION,
											intent);
									finish();
								}
								// finish does not end this callback, so the dialog is still
								// cancelled after the screen is told to close.
								sDialog.cancel();
							}
						})
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
							}
						}).show();
	}

	/**
	 * The adapter is rebuilt on each call, so this must run after any change to friends for the
	 * list and side bar to match.
	 */
	private void populateFriends() {
		friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		int size = friends.size();
		if (size == 0) {
			sideBar.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
			String pinyin;
			for (int x = 0; x < size; x++) {
				// In share mode every friend gets a visible checkbox.
				if (!TextUtils.isEmpty(shareValue)) {
					friends.get(x).setShowCheckBox(true);
				}
				if (!TextUtils.isEmpty(friends.get(x).getId_card_name())) {
					pinyin = characterParser.getSelling(friends.get(x)
							.getId_card_name());
				} else {
					pinyin = characterParser.getSelling(friends.get(x)
							.getNick_name());
				}
				// The sort letter is the first pinyin character of the ID-card name, or of the
				// nickname, upper-cased. For example, "zhang" gives "Z". Empty pinyin, or a first
				// character outside A-Z such as "3", gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				if (sortString.matches("[A-Z]")) {
					friends.get(x).setSortLetters(sortString.toUpperCase());
				} else {
					friends.get(x).setSortLetters("#");
				}
			}
		}
		// Sorting and rebuilding also run for an empty list, which clears the rows while the side
		// bar stays hidden.
		Collections.sort(friends, pinyinComparator);
		adapter = new FriendListAdapter(this, friends, 0);
		friendListView.setAdapter(adapter);
		// The adapter reports the index of the row it asked to delete, and its string form is
		// parsed back to an int.
		adapter.setRemoveData(new HandlerParams() {
			@Override
			public void success(Object message) {
				removePosition = Integer.parseInt(String.valueOf(message));
			}

			@Override
			public void error(Object message) {
			}
		});
	}

	private void clearAndFinish() {
		ConstantUtils.listBook.clear();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearAndFinish();
		}
		// The back key is always consumed after clearing listBook; every other key goes to the
		// base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The isAddressBook flag triggers one reload and is reset, so later resumes only redraw.
		if (ConstantUtils.isAddressBook) {
			ConstantUtils.isAddressBook = false;
			FriendRequestHelper.sendFriendListRequest(this, getNetworkHelper(),
					true);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!TextUtils.isEmpty(shareValue)) {
			getMenuInflater().inflate(R.menu.friend_list, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_done:
			// Done needs at least one listBook entry; otherwise a toast is shown and nothing is
			// sent.
			if (ConstantUtils.listBook == null
					|| ConstantUtils.listBook.size() == 0) {
				ToastUtils
						.showToast(FriendListActivity.this, "您还未选择发送人",
								false, 0);
				break;
			}

			// The selected mobiles are joined by StringUtils.listToString. The message is the
			// share_content extra followed directly by share_url.
			UIUtils.sendSms(StringUtils.listToString(getSelectedMobiles()),
					getIntent().getStringExtra("share_content")
							+ getIntent().getStringExtra("share_url"),
					this);
			break;
		case android.R.id.home:
			clearAndFinish();
			break;
		}
		// The base class is called for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	private List<String> getSelectedMobiles() {
		List<String> mobiles = new ArrayList<String>();
		for (int x = 0, size = ConstantUtils.listBook.size(); x < size; x++) {
			mobiles.add(ConstantUtils.listBook.get(x).getMobile());
		}
		return mobiles;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == inviteLayout) {
			startActivity(new Intent(FriendListActivity.this,
					InviteFriendActivity.class));
		} else if (v == serviceView) {
			Utility.putChat(FriendListActivity.this,
					CoreConstants.SERVICE_ID, "", "客服小财神", "");
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		try {
			// The "list" field of the data is parsed with fastjson. A null result keeps the
			// previous friends and adapter.
			if (url.equals("http://api1.lending.example/iou-site/api/friend/find_friends.json?ver=1.2.0")) {
				String data = response.getData();
				JSONObject object = new JSONObject(data);
				String list = object.getString("list");
				friends = JSON.parseArray(list, InviterFriendBean.class);
				if (friends != null) {
					populateFriends();
				}
			} else if (url.equals("http://api1.lending.example/iou-site/api/friend/modify_opt.json?ver=1.2.0")) {
				ToastUtils.showToast(this, "删除好友成功", false,
						0);
				// Relies on removePosition having been set by the adapter callback before the
				// delete request was answered.
				friends.remove(removePosition);
				populateFriends();
			}
			// The refresh indicator is stopped on both the success path and the error path.
			friendListView.onRefreshComplete();
		} catch (Exception e) {
			friendListView.onRefreshComplete();
			ToastUtils.showToast(this,
					getString(R.string.activity_friend_list_toast1), false, 0);
		}
	}
}
