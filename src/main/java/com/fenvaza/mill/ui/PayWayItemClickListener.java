package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;

/**
 * 选定支付方式：支付宝转账（64）去上传转账凭证；其余方式输入交易密码后由收银台直接支付
 */
class PayWayItemClickListener implements AdapterView.OnItemClickListener {

	/** 线下支付宝转账 */
	private static final String ALIPAY_TRANSFER = "64";

	private PayWayActivity activity;

	PayWayItemClickListener(PayWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectPayPopup.dismiss();
		activity.payCode = activity.payDetails.get(position).getPayment_code();
		if (ALIPAY_TRANSFER.equals(activity.payCode)) {
			Intent intent = new Intent(activity, TransferCertificateActivity.class);
			intent.putExtra("p_iou_id", activity.pIouId);
			intent.putExtra("bill_id", activity.billId);
			intent.putExtra("c_iou_id", activity.cIouId);
			intent.putExtra("payment_code", activity.payCode);
			activity.startActivity(intent);
		} else {
			activity.pwdPopup = new ShowPwdPopupWindow(activity, activity.popupClickListener,
					activity.passwordListener, activity.btnPay, "",
					Utility.decimalFormat(activity.totalAmount) + "元");
			activity.pwdPopup.showAtLocation(activity.btnPay, Gravity.TOP, 0, DensityUtils.showHeight(activity));
		}
	}
}
