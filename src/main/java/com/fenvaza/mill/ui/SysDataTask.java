package com.fenvaza.mill.ui;

import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 初始化数据到达后：取出邀请文案，先显示上次保存的好友，等服务器匹配完刚上传的通讯录（retryDelay）再查询好友
 */
class SysDataTask implements Runnable {
   private NewAddressBookActivity activity;
   private ResponseBean bean;

   SysDataTask(NewAddressBookActivity activity, ResponseBean bean) {
      this.activity = activity;
      this.bean = bean;
   }

   public void run() {
      try {
         JSONObject init = (new JSONObject(this.bean.getData())).optJSONObject("init");
         if (init != null) {
            this.activity.searchKeyword = init.optString("ad_friend_invite");
         }
      } catch (Exception e) {
         // 没有邀请文案时好友列表照常显示
      }

      List<InviterFriendBean> saved = this.activity.addressBookDb.getAll();
      if (saved != null && saved.size() != 0) {
         this.activity.handler.obtainMessage(ContactsHandler.SAVED_FRIENDS, saved).sendToTarget();
      }

      try {
         Thread.sleep((long)this.activity.retryDelay);
      } catch (InterruptedException e) {
         return;
      }

      this.activity.handler.sendEmptyMessage(ContactsHandler.FIND_FRIENDS);
   }
}
