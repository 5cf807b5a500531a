package com.fenvaza.mill.ui;

import com.fenvaza.mill.swipeview.SwipeMenuListView;

/**
 * 银行卡行的侧滑：滑动时收起还开着的交易密码弹窗
 */
class BankSwipeListener implements SwipeMenuListView.OnSwipeListener {

	private BankListActivity activity;

	BankSwipeListener(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		if (activity.passwordPopup != null && activity.passwordPopup.isShowing()) {
			activity.passwordPopup.dismiss();
		}
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
