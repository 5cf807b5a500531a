package com.fenvaza.mill.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.http.response.model.AddressBookRequest;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.adapters.AddressBookAdapter;
import com.fenvaza.mill.utils.FileUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.io.IOException;
import java.util.List;

/**
 * 此类用于读取手机中的通讯信息，保存到本地文件并显示到列表中。
 * */
@ContentView(R.layout.addressbook_list)
public class AddressBookActivity extends NewBaseActivity{
	//通讯录列表
	@ContentWidget(R.id.addressbook_list)
	private ListView listView;
	
	private AddressBookAdapter adapter;
	
	private List<AddressBookRequest> addressBooks;

	
	@Override
	public void initView() {
		
	}

	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("好友");
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void onDataChanged(ResponseBean result, String url) {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_upload_contacts, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.action_upload_contacts) {
			saveAddressBook();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	
	private void loadAddressBook(){
		try {
			addressBooks = (List<AddressBookRequest>) FileUtils.loadObject(CoreConstants.ADDRESS_BOOK_FILE);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter = new AddressBookAdapter(this, addressBooks);
		listView.setAdapter(adapter);
	}
	
	
	private void saveAddressBook(){
		List<NewAddressBookRequest> addressBookRequests = UIUtils.getAllCallRecords(this);
		try {
			FileUtils.saveObject(addressBookRequests, CoreConstants.ADDRESS_BOOK_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Account account = Utility.getAccount(this);
		account.setSaveAddressBook(true);
		Utility.saveAccount(this, account);
		
		//读取刚才保存的值,重新解析一下,显示到界面上
		loadAddressBook();
	}
}
