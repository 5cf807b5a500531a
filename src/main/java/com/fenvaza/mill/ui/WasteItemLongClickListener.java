package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 长按借条：确认后彻底删除（回复后从列表移除 removePosition）
 */
class WasteItemLongClickListener implements AdapterView.OnItemLongClickListener, SweetAlertDialog.OnSweetClickListener {
   private NewWasteActivity activity;
   private int pendingPosition;

   WasteItemLongClickListener(NewWasteActivity activity) {
      this.activity = activity;
   }

   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      this.pendingPosition = position - ((ListView)parent).getHeaderViewsCount();
      (new SweetAlertDialog(this.activity, SweetAlertDialog.WARNING_TYPE)).setTitleText("删除后无法恢复，确定删除吗？").setConfirmText("确定").showCancelButton(true).setCancelText("取消").setConfirmClickListener(this).show();
      return true;
   }

   public void onClick(SweetAlertDialog dialog) {
      dialog.dismiss();
      this.activity.removePosition = this.pendingPosition;
      this.activity.requestSender.sendRemoveIouNewsRequest(this.activity.getNetworkHelper(), this.activity, this.activity.items.get(this.pendingPosition).id);
   }
}
