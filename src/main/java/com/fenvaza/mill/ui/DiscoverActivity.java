/*
 * Shows the discover menu as a list. initView asks the server for the entries, and onDataChanged
 * parses the returned list into DiscoverListBean items, binds them through DiscoverListAdapter and
 * resizes the ListView. Item clicks go to DiscoverItemClickListener, which is built with this
 * activity.
 */
package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.DiscoverListBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.adapters.DiscoverListAdapter;
import com.fenvaza.mill.utils.ListViewHeightUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_discover)
public class DiscoverActivity extends NewBaseActivity {

	@ContentWidget(R.id.menu_list)
	private ListView menuList;

	private DiscoverListAdapter menuAdapter;

	/**
	 * Starts empty and is replaced with a new list on each menu response.
	 */
	List<DiscoverListBean> menuItems = new ArrayList<DiscoverListBean>();

	@Override
	public void initTop() {
	}

	@Override
	public void initView() {
		// 获取发现菜单
		appManager.sendFindMenusRequest(this, getNetworkHelper());
	}

	@Override
	public void initData() {
		menuList.setOnItemClickListener(new DiscoverItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataChanged(ResponseBean bean, String requestUrl) {
		try {
			if (requestUrl.equals("http://api1.loanapp.example/iou-site/api/fun/find_menus.json?ver=1.2.0")) {
				JSONObject jobj = new JSONObject(bean.getData());
				String list = jobj.getString("list");
				menuItems = JSON.parseArray(list, DiscoverListBean.class);
				menuAdapter = new DiscoverListAdapter(DiscoverActivity.this, menuItems);
				menuList.setAdapter(menuAdapter);
				// Height is recomputed only after the new adapter is attached.
				ListViewHeightUtils.setListViewHeight(menuList);
			}
		} catch (Exception e) {
			// Any parse failure shows the JSON error toast and leaves the list as it was.
			ToastUtils.showToast(DiscoverActivity.this, getString(R.string.error_hint_json), false, 0);
		}
	}

}
