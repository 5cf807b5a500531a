package com.fenvaza.mill.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.view.ShowPwdPopupWindow;

/**
 * 选定感恩红包的支付方式：记下选中项，弹出交易密码（PayPwdListener 完成支付）
 */
class SelectPayItemClickListener implements AdapterView.OnItemClickListener {

	private IouDetailHaveLender_103_Activity activity;

	SelectPayItemClickListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectPayPopup.dismiss();
		for (int i = 0; i < activity.payDetails.size(); i++) {
			activity.payDetails.get(i).setCheck(i == position);
		}
		PayDetailBean payDetail = activity.payDetails.get(position);
		activity.showPwdDialog = new ShowPwdPopupWindow(activity, activity.actionClickListener,
				activity.payPwdListener, activity.contentLayout, payDetail.getPayment_name(),
				activity.iouDetail.cash_envelope_money + "元");
		activity.showPwdDialog.showAtLocation(activity.contentLayout, Gravity.TOP, 0,
				DensityUtils.showHeight(activity));
	}
}
