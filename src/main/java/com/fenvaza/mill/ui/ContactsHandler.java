package com.fenvaza.mill.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvaza.mill.bean.InviterFriendBean;

import java.util.List;

/**
 * 通讯录页后台任务的结果回到主线程：上传通讯录、查询通讯录好友、先显示上次保存的好友
 */
class ContactsHandler extends Handler {
   /** LoadAddressBookTask 读完手机通讯录 */
   static final int CONTACTS_LOADED = 1;
   /** SysDataTask 等待结束，查询通讯录中的好友 */
   static final int FIND_FRIENDS = 2;
   /** SysDataTask 读出上次保存的好友（obj） */
   static final int SAVED_FRIENDS = 3;
   private NewAddressBookActivity activity;

   ContactsHandler(NewAddressBookActivity activity) {
      super(Looper.getMainLooper());
      this.activity = activity;
   }

   @SuppressWarnings("unchecked")
   public void handleMessage(Message msg) {
      if (this.activity.isFinishing()) {
         return;
      }
      switch(msg.what) {
      case CONTACTS_LOADED:
         if (this.activity.requests != null && this.activity.requests.size() != 0) {
            this.activity.requestSender.sendCreateAddrBookRequest(this.activity.getNetworkHelper(), this.activity, this.activity.requests);
         } else {
            this.activity.requestSender.sendInitRequest(this.activity.getNetworkHelper(), this.activity);
         }
         break;
      case FIND_FRIENDS:
         this.activity.requestHelper.sendListAddrBookFriendRequest(this.activity, this.activity.getNetworkHelper(), "1");
         break;
      case SAVED_FRIENDS:
         if (this.activity.friends == null) {
            this.activity.friends = (List<InviterFriendBean>)msg.obj;
            NewAddressBookActivity.access$4900(this.activity, false);
         }
         break;
      }
   }
}
