package com.fenvaza.mill.ui;

import com.fenvaza.mill.utils.UIUtils;

/**
 * 后台读取手机通讯录，读完交给 ContactsHandler 上传
 */
class LoadAddressBookTask implements Runnable {
   private NewAddressBookActivity activity;

   LoadAddressBookTask(NewAddressBookActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.requests = UIUtils.getAllCallRecords(this.activity);
      this.activity.handler.sendEmptyMessage(ContactsHandler.CONTACTS_LOADED);
   }
}
