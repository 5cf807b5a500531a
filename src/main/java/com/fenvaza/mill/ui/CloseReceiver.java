package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭广播（com.fenvaza.close）时关闭通讯录页
 */
class CloseReceiver extends BroadcastReceiver {
   private NewAddressBookActivity activity;

   CloseReceiver(NewAddressBookActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
