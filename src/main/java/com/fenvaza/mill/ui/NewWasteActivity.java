package com.fenvaza.mill.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.ui.adapters.WasteAdapter;
import com.fenvaza.mill.utils.ToastUtils;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_new_waste)
public class NewWasteActivity extends NewBaseActivity {
   int pageStart = 0;
   int pageSize = 10;
   int removePosition;
   @ContentWidget(R.id.new_waste_list)
   private PullToRefreshListView pullToRefreshList;
   LinkedList<IousResponse> items = new LinkedList();
   private WasteAdapter wasteAdapter;

   private void appendItems(List<IousResponse> list) {
      int count = list.size();

      for(int index = 0; index < count; ++index) {
         this.items.addLast(list.get(index));
      }

   }

   private void setupRefreshLabels() {
      ILoadingLayout loadingLayout = this.pullToRefreshList.getLoadingLayoutProxy(true, false);
      loadingLayout.setPullLabel("下拉刷新");
      loadingLayout.setRefreshingLabel("正在刷新...");
      loadingLayout.setReleaseLabel("放开刷新");
      loadingLayout = this.pullToRefreshList.getLoadingLayoutProxy(false, true);
      loadingLayout.setPullLabel("上拉加载更多");
      loadingLayout.setRefreshingLabel("加载数据中...");
      loadingLayout.setReleaseLabel("放开加载");
   }

   private void showInstalmentDetail(String data) {
   }

   // Short lists only allow pull-to-refresh; longer ones can also load more from the end.
   private void updatePullMode(List<IousResponse> list) {
      if (list.size() <= 5) {
         this.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      } else {
         this.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
      }

   }

   public void initData() {
      this.requestSender.sendFindWasteIousRequest(this.getNetworkHelper(), this, this.pageStart, this.pageSize, true);
      this.pullToRefreshList.setOnRefreshListener(new WasteRefreshListener(this));
      this.pullToRefreshList.setOnItemClickListener(new WasteItemClickListener(this));
      this.pullToRefreshList.setOnItemLongClickListener(new WasteItemLongClickListener(this));
   }

   public void initTop() {
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.getActionBar().setTitle("废纸篓");
   }

   public void initView() {
      this.setupRefreshLabels();
   }

   public void onClick(View view) {
   }

   public void onDataChanged(ResponseBean bean, String url) {
      try {
         if (url.equals("http://api1.app.example/iou-site/api/iou/news/find_waste_ious.json?ver=1.2.0")) {
            String data = bean.getData();
            List list = JSON.parseArray((new JSONObject(data)).getString("list"), IousResponse.class);
            if (this.pageStart == 0) {
               this.items = new LinkedList();
               this.appendItems(list);
               this.wasteAdapter = new WasteAdapter(this, this.items);
               this.pullToRefreshList.setAdapter(this.wasteAdapter);
               this.updatePullMode(this.items);
            } else if (list.size() != 0) {
               this.appendItems(list);
               this.wasteAdapter.notifyDataSetChanged();
            }

            this.pullToRefreshList.onRefreshComplete();
         } else if (url.equals("http://api1.app.example/iou-site/api/instalment/get_detail.json?ver=1.2.0")) {
            this.showInstalmentDetail(bean.getData());
         } else if (url.equals("http://api1.app.example/iou-site/api/iou/news/remove_iou_news.json?ver=1.2.0")) {
            ToastUtils.showToast(this, "删除成功", false, 0);
            this.items.remove(this.removePosition);
            this.wasteAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         this.pullToRefreshList.onRefreshComplete();
         ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
      }
   }
}
