/*
 * Lets the user pick people from the call records and send them a share link by SMS. initView
 * shows a progress dialog, publishes the static instance and starts ContactLoaderThread with this
 * activity. loadCallRecords turns each record into an unchecked entry tagged with a sort letter.
 * Selections live in the static ConstantUtils.shareList. The confirm item sends the share_content
 * and share_url extras to the selected phone numbers. The list is cleared on home, back and
 * onPause, so a selection never outlives the screen's time in front.
 */
package com.fenvaza.mill.ui;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.http.response.model.AddressBookRequest;
import com.fenvaza.mill.ui.adapters.AddressBookAdapter2;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.StringUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.hujieiou.mill.ui.listivew.sortlistview.AddressBookComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.ClearEditText;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于选择发送短信的通讯录
 */
@ContentView(R.layout.activity_share_address_book2)
public class ShareAddressBookListActivity extends
		NewBaseActivity {

	@ContentWidget(R.id.filter_edit)
	ClearEditText filterEdit;

	@ContentWidget(R.id.contacts_list)
	ListView contactList;

	/**
	 * 首字母按键盘
	 */
	@ContentWidget(R.id.sidrbar)
	private SideBar sideBar;

	/**
	 * 首字母按键盘弹出框
	 */
	@ContentWidget(R.id.dialog)
	private TextView letterOverlay;
	
	AddressBookAdapter2 adapter;
	
	private Dialog progressDialog;

	private FriendBroadcastReceiver friendReceiver;
	
	/**
	 * Set in initView; onDestroy clears it only if it still points here, so a later instance is
	 * not wiped by an earlier one being destroyed.
	 */
	public static ShareAddressBookListActivity instance;

	/**
	 * 汉字转换成拼音的类
	 */
	private PinyinHelper characterParser;

	/**
	 * 电话号码的集合
	 */
	List<AddressBookRequest> addressBook;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	AddressBookComparator pinyinComparator;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("通讯录");

	}

	@Override
	public void initView() {
		// Shown before the loader thread starts; dismissProgress hides it, and leaving the screen
		// does as well.
		progressDialog = UIUtils.createProgressDialog(999, this, false);
		progressDialog.show();
		// The filter box is hidden, although initData still attaches a watcher to it.
		filterEdit.setVisibility(View.GONE);
		
		// 实例化汉字转拼音类
		characterParser = PinyinHelper.getInstance();

		// The comparator is created before the loader thread starts, so it is ready for any
		// sorting.
		pinyinComparator = new AddressBookComparator();

		sideBar.setTextView(letterOverlay);
		instance = this;
		// characterParser is assigned above, before the thread starts, which loadCallRecords
		// relies on.
		Thread thread = new Thread(new ContactLoaderThread(this));
		thread.start();
	}

	@Override
	public void initData() {
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener2(this));
		contactList.setOnItemClickListener(new ContactItemClickListener(this));

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new ContactFilterWatcher(this));
	}
	
	/**
	 * Builds a fresh list, unchecked and with checkboxes shown, from UIUtils.getAllCallRecords.
	 * Example: a name whose pinyin is "li" is tagged "L"; one whose pinyin starts with anything
	 * outside A to Z is tagged "#".
	 */
	final List<AddressBookRequest> loadCallRecords() {
		List<AddressBookRequest> callRecords = new ArrayList<AddressBookRequest>();
		List<NewAddressBookRequest> l = UIUtils.getAllCallRecords(this);
		int size = l.size();
		for(int i = 0;i < size;i++){
			AddressBookRequest request = new AddressBookRequest();
			request.setAddr_book_name(l.get(i).getAddr_book_name());
			request.setMobile_phone1(l.get(i).getMobile_phone1());
			request.setSelectl(false);
			request.setIsShowCheckBox(true);
			String pinyin = characterParser.getSelling(l.get(i)
					.getAddr_book_name());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				request.setSortLetters(sortString.toUpperCase());
			} else {
				request.setSortLetters("#");
			}
			callRecords.add(request);
		}

		return callRecords;
	}

	/**
	 * 输入框的监听 根据输入的值来过滤数据并更新ListView
	 */
	final void filterContacts(String filterStr) {
		// An empty filter reuses addressBook itself, so the sort below reorders that shared list
		// in place.
		List<AddressBookRequest> filterDateList = new ArrayList<AddressBookRequest>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = addressBook;
		} else {
			filterDateList.clear();
			for (AddressBookRequest contacts : addressBook) {
				String name = contacts.getAddr_book_name();
				// Matches either a substring of the raw name or a prefix of its pinyin,
				// case-sensitively. Example: "zh" keeps names whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(contacts);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_share_by_sms, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			clearShareAndFinish();
			break;
		case R.id.confirm_send:
			// At least one contact must be selected before sending.
			if(ConstantUtils.shareList != null && ConstantUtils.shareList.size() != 0){
				// The SMS body is share_content followed directly by share_url, with no separator.
				UIUtils.sendSms(StringUtils.listToString(getSelectedPhones()), getIntent().getStringExtra("share_content") + getIntent().getStringExtra("share_url"), this);
			}else{
				ToastUtils.showToast(this, "您还未选择发送人", false, 0);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void clearShareAndFinish(){
		ConstantUtils.shareList.clear();
		dismissProgress();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){//如果返回键被按下
			clearShareAndFinish();
		}
		// Back is always consumed after clearing and finishing; other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerFriendReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing here means any selection is gone when the screen comes back to the front.
		ConstantUtils.shareList.clear();
		dismissProgress();
		// Pairs with the registration in onResume; each resume creates a new receiver.
		unregisterReceiver(friendReceiver);
	}
	
	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	private void registerFriendReceiver(){
		friendReceiver = new FriendBroadcastReceiver(this);
		// Listens only for broadcasts with the "com.fenvaza.friend" action.
		IntentFilter intentFilter = new IntentFilter("com.fenvaza.friend");
		registerReceiver(friendReceiver, intentFilter);
	}
	
	/**
	 * Phone numbers come out in the same order as shareList.
	 */
	final List<String> getSelectedPhones(){
		int size = ConstantUtils.shareList.size();
		List<String> selectedPhones = new ArrayList<String>();
		for(int i = 0;i < size;i++){
			selectedPhones.add(ConstantUtils.shareList.get(i).getMobile_phone1());
		}
		return selectedPhones;
	}
	
	Handler handler = new ShareAddressBookHandler(this);
	
	final void dismissProgress() {
		// The isShowing guard lets home, back and onPause all call this without harm.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String requestType) {
		
	}

}
