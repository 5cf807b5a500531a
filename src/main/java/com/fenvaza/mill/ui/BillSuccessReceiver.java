package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 账单支付成功（com.fenvaza.bill_success）：只记下需要刷新。每个成功的回复都会发出这个广播，
 * 这里若重新加载账单页，账单列表自己的回复又会触发加载，循环不止
 */
class BillSuccessReceiver extends BroadcastReceiver {

	private BillActivity activity;

	BillSuccessReceiver(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BillActivity.needRefresh = true;
	}
}
