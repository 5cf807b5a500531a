package com.fenvaza.mill.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从第一条重新加载废纸篓，上拉加载下一页
 */
class WasteRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
   private NewWasteActivity activity;

   WasteRefreshListener(NewWasteActivity activity) {
      this.activity = activity;
   }

   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      this.activity.pageStart = 0;
      this.load();
   }

   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      this.activity.pageStart += this.activity.pageSize;
      this.load();
   }

   private void load() {
      this.activity.requestSender.sendFindWasteIousRequest(this.activity.getNetworkHelper(), this.activity, this.activity.pageStart, this.activity.pageSize, false);
   }
}
