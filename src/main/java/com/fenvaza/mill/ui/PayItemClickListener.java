package com.fenvaza.mill.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.view.ShowPwdPopupWindow;

/**
 * 选定红包的支付方式：记下选中项，弹出交易密码（RedPacketPasswordListener 发出红包）
 */
class PayItemClickListener implements AdapterView.OnItemClickListener {

	private CreateRedPacketActivity activity;

	PayItemClickListener(CreateRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.paySelectPopup.dismiss();
		for (int i = 0; i < activity.payDetails.size(); i++) {
			activity.payDetails.get(i).setCheck(i == position);
		}
		activity.passwordPopup = new ShowPwdPopupWindow(activity, activity.clickListener,
				activity.passwordListener, activity.sendButton, activity.payDetails.get(position).getPayment_name(),
				activity.amountText + "元");
		activity.passwordPopup.showAtLocation(activity.sendButton, Gravity.TOP, 0, DensityUtils.showHeight(activity));
	}
}
