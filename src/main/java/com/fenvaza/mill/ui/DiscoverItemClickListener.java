package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenvaza.mill.bean.DiscoverListBean;

/**
 * 发现菜单项：在 WebActivity 中打开该项的页面
 */
class DiscoverItemClickListener implements AdapterView.OnItemClickListener {

	private DiscoverActivity activity;

	DiscoverItemClickListener(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DiscoverListBean item = activity.menuItems.get(position);
		if (!TextUtils.isEmpty(item.getTarget_url())) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", item.getTarget_url());
			activity.startActivity(intent);
		}
	}
}
