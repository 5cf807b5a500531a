package com.fenvaza.mill.ui;

import com.fenvaza.mill.bean.InviterFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台保存刚查到的通讯录好友，下次进入时先显示
 */
class RefreshFriendsTask implements Runnable {
   private NewAddressBookActivity activity;
   private List<InviterFriendBean> friends;

   RefreshFriendsTask(NewAddressBookActivity activity) {
      this.activity = activity;
      this.friends = new ArrayList<InviterFriendBean>(activity.friends);
   }

   public void run() {
      this.activity.addressBookDb.addAll(this.friends);
   }
}
