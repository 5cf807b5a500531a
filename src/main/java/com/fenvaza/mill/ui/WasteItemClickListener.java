package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 查看所点借条的详情（回复由 showInstalmentDetail 处理）
 */
class WasteItemClickListener implements AdapterView.OnItemClickListener {
   private NewWasteActivity activity;

   WasteItemClickListener(NewWasteActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      int index = position - ((ListView)parent).getHeaderViewsCount();
      this.activity.requestSender.sendGetInstalmentDetailRequest(this.activity.getNetworkHelper(), this.activity, this.activity.items.get(index).id);
   }
}
