package com.fenvaza.mill.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.db.AddressBookDB;
import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.service.AddressBookChangerService;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.SystemFunctionUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinComparator;
import com.hujieiou.mill.ui.listivew.sortlistview.PinyinHelper;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;
import com.hujieiou.mill.ui.listivew.sortlistview.SortedFriendAdapter;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_new_address_book)
public class NewAddressBookActivity extends NewBaseActivity {
   public static NewAddressBookActivity instance;
   @ContentWidget(R.id.new_address_book_list)
   ListView listView;
   @ContentWidget(R.id.new_address_book_letter)
   private TextView letterText;
   @ContentWidget(R.id.new_address_book_side_bar)
   private SideBar sideBar;
   SortedFriendAdapter adapter;
   List<NewAddressBookRequest> requests;
   String searchKeyword;
   String pendingText;
   private PinyinHelper pinyinParser;
   List<InviterFriendBean> friends;
   Dialog progressDialog;
   private PinyinComparator pinyinComparator;
   AddressBookDB addressBookDb;
   int retryDelay = 5000;
   Handler handler = new ContactsHandler(this);
   BroadcastReceiver closeReceiver = new CloseReceiver(this);

   // Tags each friend with the first pinyin letter of the name, sorts the list and binds the adapter.
   private void sortAndBindFriends() {
      int count = this.friends.size();

      for(int index = 0; index < count; ++index) {
         String selling;
         if (!TextUtils.isEmpty(this.friends.get(index).getId_card_name())) {
            selling = this.pinyinParser.getSelling(this.friends.get(index).getId_card_name());
         } else {
            selling = this.pinyinParser.getSelling(this.friends.get(index).getNick_name());
         }

         String firstLetter = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
         if (firstLetter.matches("[A-Z]")) {
            this.friends.get(index).setSortLetters(firstLetter.toUpperCase());
         } else {
            this.friends.get(index).setSortLetters("#");
         }
      }

      Collections.sort(this.friends, this.pinyinComparator);
      this.adapter = new SortedFriendAdapter(this, this.friends, true, this.requestSender, this.getNetworkHelper(), this, this.searchKeyword, 0);
      this.listView.setAdapter(this.adapter);
   }

   static void access$4900(NewAddressBookActivity activity, boolean startRefresh) {
      activity.updateListView(startRefresh);
   }

   private void updateListView(boolean startRefresh) {
      if (this.friends != null && this.friends.size() != 0) {
         this.sideBar.setVisibility(0);
         this.sortAndBindFriends();
         if (startRefresh) {
            (new Thread(new RefreshFriendsTask(this))).start();
         }
      } else {
         this.sideBar.setVisibility(8);
      }

      if (this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

   }

   private void registerCloseReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.fenvaza.close");
      this.registerReceiver(this.closeReceiver, filter);
   }

   private void clearAndFinish() {
      ConstantUtils.listBook.clear();
      this.finish();
   }

   public void initData() {
      this.sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
   }

   public void initTop() {
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.getActionBar().setTitle("邀请好友");
   }

   public void initView() {
      instance = this;
      ConstantUtils.activity = this;
      if (!SystemFunctionUtils.isServiceRunning(this, "com.fenvaza.AddressBookChangerService")) {
         this.startService(new Intent(this, AddressBookChangerService.class));
      }

      this.addressBookDb = new AddressBookDB(this);
      this.pinyinParser = PinyinHelper.getInstance();
      this.pinyinComparator = new PinyinComparator();
      this.sideBar.setTextView(this.letterText);
      this.sideBar.setVisibility(8);
      this.progressDialog = UIUtils.createProgressDialog(998, this, true);
      this.progressDialog.show();
      if (SharedPreferencesUtils.getIsPut(this, Utility.getAccount(this).getUserId())) {
         this.retryDelay = 0;
         this.requestSender.sendInitRequest(this.getNetworkHelper(), this);
      } else {
         (new Thread(new LoadAddressBookTask(this))).start();
      }

   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == 4) {
         this.clearAndFinish();
      }

      return keyCode == 4 || super.onKeyDown(keyCode, event);
   }

   public void onPause() {
      super.onPause();
      ConstantUtils.listBook.clear();
      this.unregisterReceiver(this.closeReceiver);
   }

   public void onResume() {
      super.onResume();
      this.registerCloseReceiver();
   }

   public void onClick(View view) {
   }

   public void onDataChanged(ResponseBean bean, String url) {
      try {
         if (url.equals("http://api1.app.example/iou-site/api/friend/create_addr_book.json?ver=1.2.0")) {
            SharedPreferencesUtils.saveIsPutAddressBook(this, Utility.getAccount(this).getUserId(), true);
            this.requestSender.sendInitRequest(this.getNetworkHelper(), this);
         } else if (url.equals("http://api1.app.example/iou-site/api/friend/find_addr_friends.json?ver=1.2.0")) {
            String data = bean.getData();
            this.friends = JSON.parseArray((new JSONObject(data)).getString("list"), InviterFriendBean.class);
            this.updateListView(true);
         } else if (url.equals("http://api1.app.example/iou-site/api/friend/modify_opt.json?ver=1.2.0")) {
            ToastUtils.showToast(this, "添加成功", false, 0);
            this.friends.get(ConstantUtils.clickPosition).setStatus("4");
            this.adapter.notifyDataSetChanged();
            ConstantUtils.isAddressBook = true;
         } else if (url.equals("http://api1.app.example/iou-site/api/sys/get_sys_data.json?ver=1.2.0")) {
            (new Thread(new SysDataTask(this, bean))).start();
         }

      } catch (Exception e) {
         ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
      }
   }

   @Override
   protected void onDestroy() {
      if (instance == this) {
         instance = null;
      }
      super.onDestroy();
   }
}
