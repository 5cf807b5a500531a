/*
 * Sets up a pull-to-refresh list screen. initView first sets the pull, refreshing and release
 * labels on the list's header and footer. It then fills a list with 29 identical InviterFriendBean
 * entries and passes the adapter field to the list view. initData attaches a two-way refresh
 * listener and a last-item-visible listener to the same list view, and initTop queues a task on
 * this activity's single-thread executor. Both initView and initData dereference listView, so it
 * must be set before either runs.
 */
package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hujieiou.mill.ui.listivew.sortlistview.SortedFriendAdapter;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * ContentView names this screen's layout, and each ContentWidget field below names a view id that
 * is expected in that layout.
 */
@ContentView(R.layout.activity_test)
public class TestActivity extends NewBaseActivity {

	/**
	 * Filled only in initView; each call creates a new list, so repeated calls replace the entries
	 * instead of appending to them.
	 */
	private List<InviterFriendBean> friends;
	private SortedFriendAdapter adapter;
	

	/**
	 * Wraps a ListView; that inner ListView is the type argument of the refresh listener
	 * registered in initData.
	 */
	@ContentWidget(R.id.listview)
	PullToRefreshListView listView;
	/**
	 * Created once per activity instance; its one worker thread runs submitted tasks one at a
	 * time, in submission order, off the UI thread.
	 */
	private ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();


	@Override
	public void initTop() {
		// Anything queued here runs on the executor thread, so a view update made from it would
		// have to be posted back to the UI thread.
		executor.submit(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onDataChanged(ResponseBean rspBean, String url) {

	}

	@Override
	public void initView() {
		// Reads listView straight away, so listView must already be set when initView is called.
		setupLoadingLabels();

		friends = new ArrayList<InviterFriendBean>();
		// Each of the 29 calls passes the same twelve arguments, so all rows carry equal data; the
		// last two arguments are boolean flags, both false.
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		friends.add(new InviterFriendBean("http://www.baidu.com", "占三", "haha", "hhe", "2", "hha", "13800001111", "a","a", "a",false,false));
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * getLoadingLayoutProxy(includeStart, includeEnd) returns a proxy whose setters reach only the
	 * layouts it includes. The (true, false) call changes only the pull-down header and the
	 * (false, true) call changes only the pull-up footer.
	 */
	private void setupLoadingLabels() {
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
		proxy.setPullLabel("下拉刷新");
		proxy.setRefreshingLabel("正在刷新...");
		proxy.setReleaseLabel("放开立马刷新");

		// The header labels set above stay in place; the variable is reused only to reach the
		// footer.
		proxy = listView.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("上拉加载更多");
		proxy.setRefreshingLabel("加载数据中...");
		proxy.setReleaseLabel("放开立马加载");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initData() {
		
		// OnRefreshListener2 reports pull-down (header) and pull-up (footer) gestures through
		// separate callbacks, matching the two label sets from setupLoadingLabels.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{

				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				
			}
		});
		
		// Fires when the last list row scrolls into view, independently of the pull-up gesture
		// handled above.
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				
			}
		});
		
	}
}
