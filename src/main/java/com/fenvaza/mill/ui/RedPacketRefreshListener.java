package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从第一条重新加载，上拉加载下一页；请求与 initData 相同（支付时只列可用的红包）
 */
class RedPacketRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private RedPacketActivity activity;

	RedPacketRefreshListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 0;
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex += activity.pageSize;
		load();
	}

	private void load() {
		if (!TextUtils.isEmpty(activity.pay)) {
			activity.requestHelper.sendFindTransfersRequest(activity, activity.getNetworkHelper(), activity.pageIndex,
					activity.pageSize, activity.pIouId, activity.cIouId, activity.billId, activity.operateType, false);
		} else {
			activity.requestHelper.sendFindMyselfsRequest(activity, activity.getNetworkHelper(), activity.pageIndex,
					activity.pageSize, false);
		}
	}
}
