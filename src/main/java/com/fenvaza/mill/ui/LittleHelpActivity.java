/*
 * Shows a paged, pull-to-refresh list of messages of one kind, chosen by the "msgType" extra
 * (default "2"), and lets the user mark them all read. Every load goes through
 * ac.sendGetSysMsgRequest with page_size and start_row. Responses come back into onDataChanged
 * keyed by request path: a first page (start_row 0) replaces dataList, and a later page is
 * appended. Resume, pull-down and the responses to the read requests all reload from row 0, while
 * pull-up continues from the current list size. msgType is read in initTop and passed to the
 * adapter in initView, so it must be set before initView runs.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.SysMsgResponse;
import com.fenvaza.mill.ui.adapters.LittleHelpAdapter;
import com.fenvaza.mill.utils.DataPointUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName LittleHelpActivity
 * @Description 消息 Activity
 */
@ContentView(R.layout.activity_loop_list_temp)
public class LittleHelpActivity extends NewBaseActivity {

	/**
	 * "1" titles the screen as system announcements and "2" as user messages; the same value goes
	 * with every request and to the adapter.
	 */
	private String msgType;
	// 分页开始
	private int start_row = 0;
	// 分页加载条数
	private int page_size = 10;

	@ContentWidget(R.id.p_list)
	private PullToRefreshListView mPullRefreshListView;
	private LittleHelpAdapter mAdapter;
	/**
	 * This same list instance is handed to the adapter in initView and is only changed in place
	 * here.
	 */
	private List<SysMsgResponse> dataList = new ArrayList<SysMsgResponse>();

	private Menu menu;
	private MenuItem quickRead;

	/**
	 * On data changed.
	 * 
	 * @param responseBean
	 *            the response bean
	 * @param urls
	 *            the urls
	 */
	@Override
	public void onDataChanged(ResponseBean responseBean, String urls) {
		try {
			// Several requests answer through this method, and the path string picks the branch; a
			// null urls throws inside the try and lands in the catch.
			if (urls.equals("sysMsg/find_sys_msgs.json?ver=2.5.3")) {
				// A payload that is exactly "{}" is treated as empty: the list is left
				// unchanged, but the refresh spinner is still stopped below.
				if (!"{}".equals(responseBean.getData().trim())) {
					String getString = new JSONObject(responseBean.getData()).getString("list");
					List<SysMsgResponse> temp = JSON.parseArray(getString, SysMsgResponse.class);

					// This scan only records analytics: with msgType "2", each item whose link
					// event is 7 fires one event, so a page holding three such items records
					// three.
					if (temp.size() > 0) {
						for (int i = 0; i < temp.size(); i++) {
							if ("2".equals(msgType) && temp.get(i).getMsgLinkEvent() == 7) {
								DataPointUtils.setUmengBuriedPoint(LittleHelpActivity.this, "hkjh_tx", "还款提醒 用户消息埋点");
							}
						}
					}

					// Example: pull-down sets start_row to 0, so the old rows are cleared before
					// the page is added; pull-up with 10 rows loaded sets start_row to 10, and the
					// new rows are appended after them.
					if (start_row == 0) {
						dataList.clear();
					}
					dataList.addAll(temp);
					mAdapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
			} else if ("sysMsg/modify_all_msg_finished.json?ver=2.5.3".equals(urls)) {
				if ("1".equals(msgType)) {
					DataPointUtils.setUmengBuriedPoint(LittleHelpActivity.this, "xx_ggyd", "系统公告一键已读埋点");
				} else if ("2".equals(msgType)) {
					DataPointUtils.setUmengBuriedPoint(LittleHelpActivity.this, "xx_yhyd", "用户消息一键已读埋点");
				}
				// 已读后，重新刷新页面
				start_row = 0;
				// Resetting start_row before the request makes the next find response replace the
				// list instead of appending to it.
				ac.sendGetSysMsgRequest(getNetworkHelper(), this, msgType, page_size, start_row);
			} else if ("sysMsg/modify_msg_flag.json?ver=2.5.3".equals(urls)) {
				start_row = 0;
				ac.sendGetSysMsgRequest(getNetworkHelper(), this, msgType, page_size, start_row);
			}
		} catch (Exception mException) {
			// Any failure, such as a missing "list" key or bad JSON, is swallowed here; in that
			// case the refresh is still completed so the spinner stops.
			System.out.print(mException.toString());
			mPullRefreshListView.onRefreshComplete();
		}
	}
	/**
	 * Onclick.
	 * 
	 * @param v
	 *            the v
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initTop() {
		// A missing or empty extra falls back to "2".
		msgType = getIntent().getStringExtra("msgType");
		if (TextUtils.isEmpty(msgType)) {
			msgType = "2";
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		// BOTH enables pull-down and pull-up; the proxy flags (true, false) address only the
		// header labels and (false, true) only the footer labels.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		// 设置下拉刷新的标签
		startLabels.setPullLabel("下拉刷新");
		// 刷新时的标签
		startLabels.setRefreshingLabel("正在刷新...");
		// 释放刷新时的标签
		startLabels.setReleaseLabel("放开刷新");

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("加载数据中...");// 刷新时
		endLabels.setReleaseLabel("放开加载");// 下来达到一定距离时，显示的提示

		mAdapter = new LittleHelpAdapter(LittleHelpActivity.this, dataList, msgType);
		mPullRefreshListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		// Every resume reloads from the first page.
		start_row = 0;
		// The request is sent before super.onResume, so the first page also loads when the screen
		// first appears.
		ac.sendGetSysMsgRequest(getNetworkHelper(), this, msgType, page_size, start_row);
		super.onResume();
	}

	@Override
	public void initData() {
		if ("1".equals(msgType)) {
			getActionBar().setTitle("系统公告");
		} else if ("2".equals(msgType)) {
			getActionBar().setTitle("用户消息");
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull waits 500 ms before requesting; the runnable reads start_row and
				// dataList when it runs, not when it is posted.
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						start_row = 0;
						ac.sendGetSysMsgRequest(getNetworkHelper(), LittleHelpActivity.this, msgType,
								page_size, start_row);
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// start_row is taken from the number of items already loaded, so a failed
						// or empty page leaves the offset where it was.
						start_row = dataList.size();
						ac.sendGetSysMsgRequest(getNetworkHelper(), LittleHelpActivity.this, msgType,
								page_size, start_row);
					}
				}, 500);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.msg_quick_read, menu);
		this.menu = menu;
		quickRead = menu.findItem(R.id.quick_read);
		quickRead.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.quick_read:
			// 已读所有
			ac.sendModifyMsgRequest(getNetworkHelper(), this, msgType);
			break;
		}
		// Every item, quick_read included, is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
