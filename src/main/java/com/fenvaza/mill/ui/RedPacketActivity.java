/*
 * Shows the user's red packets in a pull-to-refresh list, loaded in pages of pageSize items.
 * initData picks one of two list requests, depending on whether a "pay" extra is present. The
 * reply arrives in onDataChanged, which parses the "list" array and keeps the reply's "url" for
 * the share menu item. On the first page it rebuilds the LinkedList and adapter; on later pages it
 * appends to them. The refresh, click and long-click listeners each receive this activity, whose
 * pageIndex, redPackets and adapter fields are package-visible.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.RedPacketBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.adapters.RedPacketAdapter;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_red_packet)
public class RedPacketActivity extends NewBaseActivity {

	@ContentWidget(R.id.redPacketList)
	private PullToRefreshListView refreshListView;
	private String webUrl;//红包网页的url
	/**
	 * Page number sent with each list request; onDataChanged treats 0 as the first page and
	 * replaces the list and adapter instead of appending.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	/**
	 * Backing list handed to the adapter; a first-page reply swaps in a new instance, so a new
	 * adapter is built over it at the same time.
	 */
	LinkedList<RedPacketBean> redPackets = new LinkedList<RedPacketBean>();
	private RedPacketAdapter adapter;
	/**
	 * When non-empty, the screen asks for transfers of the iou and bill ids below instead of the
	 * user's own packets.
	 */
	String pay;
	String pIouId;
	String billId;
	String cIouId;
	String operateType;
	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("我的红包");
		// Forces the overflow icon only on API levels 10 through 20; the non-short-circuit & still
		// evaluates both comparisons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
				& Build.VERSION.SDK_INT < 21)// 显示“更多”的icon
		{
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		setupRefreshLabels() ;
	}

	/**
	 * The proxy for (true, false) labels the pull-down header used for refreshing; the one for
	 * (false, true) labels the pull-up footer used for loading more.
	 */
	private void setupRefreshLabels() {
		ILoadingLayout startLabels = refreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");
		ILoadingLayout endLabels = refreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
	}

	@Override
	public void initData() {
		pay = getIntent().getStringExtra("pay");
		if(!TextUtils.isEmpty(pay)){
			pIouId = getIntent().getStringExtra("p_iou_id");
			billId = getIntent().getStringExtra("bill_id");
			cIouId = getIntent().getStringExtra("c_iou_id");
			operateType = getIntent().getStringExtra("operate_type");
			// Both requests start from pageIndex, which is 0 on entry; their replies come back
			// through onDataChanged, keyed by the request URL.
			requestHelper.sendFindTransfersRequest(this, getNetworkHelper(),pageIndex, pageSize,
					pIouId,cIouId,billId,operateType,true);
		}else{
			requestHelper.sendFindMyselfsRequest(this, getNetworkHelper(),pageIndex, pageSize, true);
		}
		refreshListView.setOnRefreshListener(new RedPacketRefreshListener(this));
		refreshListView.setOnItemClickListener(new RedPacketItemClickListener(this));
		refreshListView.setOnItemLongClickListener(new RedPacketItemLongClickListener(this));
	}

	/**
	 * Appends in the server's order to the tail of the shared list; an empty input leaves it
	 * unchanged.
	 */
	private void addRedPackets(List<RedPacketBean> redPacketBeans) {
		int size = redPacketBeans.size();
		for (int i = 0; i < size; i++) {
			this.redPackets.addLast(redPacketBeans.get(i));
		}
	}

	/**
	 * Only the first page sets the mode. Example: a first page of 5 items allows only pull-down
	 * refresh, while one of 10 items also enables pull-up loading.
	 */
	private void updateRefreshMode(List<RedPacketBean> datas) {
		if (datas.size() <= 7) {
			refreshListView.setMode(Mode.PULL_FROM_START);
		} else {
			refreshListView.setMode(Mode.BOTH);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_menu_shop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_menu_share:
			// The share item does nothing until a reply has supplied a non-empty url.
			if(!TextUtils.isEmpty(webUrl)){
				Intent it = new Intent(this,WebActivity.class);
				it.putExtra("url", webUrl);
				startActivity(it);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDataChanged(ResponseBean response,String requestType) {
		try{
			// Both list endpoints share one parsing path because their replies have the same
			// shape.
			if(requestType.equals("http://api1.loanapp.example/iou-site/api/envelope/find_myselfs.json?ver=1.2.0") 
					|| requestType.equals("http://api1.loanapp.example/iou-site/api/envelope/find_transfers.json?ver=1.2.0")){
				JSONObject obj = new JSONObject(response.getData());
				String list = obj.getString("list");
				// optString yields "" when "url" is absent, which keeps the share item inert.
				webUrl = new JSONObject(response.getData()).optString("url");
				List<RedPacketBean> datas = new ArrayList<RedPacketBean>();
				datas = JSON.parseArray(list, RedPacketBean.class);
				// Later pages append and notify only when they bring items, so an empty page
				// leaves the list as it is.
				if (pageIndex == 0) {
					redPackets = new LinkedList<RedPacketBean>();
					addRedPackets(datas);
					adapter = new RedPacketAdapter(this, redPackets);
					refreshListView.setAdapter(adapter);
					updateRefreshMode(datas);
				} else {
					if (datas.size() != 0) {
						addRedPackets(datas);
						adapter.notifyDataSetChanged();
					}
				}
				refreshListView.onRefreshComplete();
			}
		}catch(JSONException e){
			// A missing "list" key or malformed data still ends the refresh animation before the
			// generic error toast.
			refreshListView.onRefreshComplete();
			ToastUtils.showToast(this, getString(R.string.common_error_hint),false,0);
		}
	}

}
