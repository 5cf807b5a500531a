package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 账单支付成功（com.fenvaza.bill_success）：重新加载当前显示的账单页
 */
class BillSuccessReceiver extends BroadcastReceiver {

	private BillActivity activity;

	BillSuccessReceiver(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 账单页在变为可见时加载数据
		activity.fragments.get(activity.viewPager.getCurrentItem()).setUserVisibleHint(true);
	}
}
