package com.fenvaza.mill.ui;

import android.view.Gravity;

import com.fenvaza.mill.swipeview.SwipeMenu;
import com.fenvaza.mill.swipeview.SwipeMenuListView;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.view.ShowPwdPopupWindow;

/**
 * 侧滑菜单点击：0 设为默认卡；1 解绑，先输入交易密码（PasswordChangedListener 发送解绑）
 */
class BankMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	private BankListActivity activity;

	BankMenuItemClickListener(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		activity.selectedBank = activity.bankCards.get(position);
		if (index == 0) {
			activity.requestHelper.sendModifyDefaultBankRequest(activity.networkHelper, activity,
					String.valueOf(activity.selectedBank.id));
		} else if (index == 1) {
			activity.passwordPopup = new ShowPwdPopupWindow(activity, activity.popupClickListener,
					activity.passwordChangedListener, activity.bindBankView, "解绑银行卡", "");
			activity.passwordPopup.showAtLocation(activity.bindBankView, Gravity.TOP, 0,
					DensityUtils.showHeight(activity));
		}
		return false;
	}
}
