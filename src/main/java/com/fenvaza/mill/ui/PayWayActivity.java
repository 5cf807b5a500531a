/*
 * Checkout screen that loads the payment methods and amounts for an IOU, lets the user apply a red
 * packet against the interest, and opens a payment method picker. initData requests the payment
 * details. The response fills in transfer money, interest, total, description and the method list,
 * and pops up the picker at once. The chosen red packet travels through the shared
 * ConstantUtils.redPacketBean: the red packet screen sets it, onResume reads it to recompute the
 * total, and unchecking the box clears it. A create-transfer response raises a refresh flag, shows
 * a toast by is_lender and closes this screen and the IOU detail screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.SelectPayPopupWindow;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */
@ContentView(R.layout.activity_pay_way)
public class PayWayActivity extends NewBaseActivity {

	public static PayWayActivity instance;

	String payInfo;
	String payTag, payRemark;
	@ContentWidget(R.id.pay_way_scroll)
	private ScrollView scrollView;
	@ContentWidget(R.id.pay_way_pay)
	Button btnPay;
	@ContentWidget(R.id.pay_way_desc)
	private TextView tvDesc;
	@ContentWidget(R.id.pay_way_total)
	TextView tvTotal;
	@ContentWidget(R.id.pay_way_red_packet_layout)
	private RelativeLayout layoutRedPacket;
	@ContentWidget(R.id.pay_way_red_packet_check)
	private CheckBox cbRedPacket;
	@ContentWidget(R.id.pay_way_red_packet)
	TextView tvRedPacket;
	@ContentWidget(R.id.pay_way_red_packet_hint)
	private TextView tvRedPacketHint;
	@ContentWidget(R.id.pay_way_transfer_money)
	private TextView tvTransferMoney;
	@ContentWidget(R.id.pay_way_profit)
	private TextView tvProfit;
	@ContentWidget(R.id.pay_way_profit_layout)
	private LinearLayout layoutProfit;
	
	List<PayDetailBean> payDetails;
	/**
	 * Filled from the Intent and the payment detail response. transferMoney and transferProfit are
	 * numeric strings, parsed again each time the total is recomputed.
	 */
	String pIouId, billId, cIouId, operateType, transferMoney, isLender,transferProfit;
	double totalAmount;
	SweetAlertDialog dialog;
	SelectPayPopupWindow selectPayPopup;
	ShowPwdPopupWindow pwdPopup;
	String payCode;
	
	
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("收银台");
		
	}

	@Override
	public void initView() {
		instance = this;
		scrollView.smoothScrollBy(0, 0);
		btnPay.setOnClickListener(this);
		layoutRedPacket.setOnClickListener(this);
	}
	@Override
	public void initData() {
		tvRedPacketHint.setText(Html.fromHtml("点击选择红包<font color=\"#8481ff\">(仅抵扣利息)</font>"));
		pIouId = getIntent().getStringExtra("p_iou_id");
		billId = getIntent().getStringExtra("bill_id");
		cIouId = getIntent().getStringExtra("c_iou_id");
		operateType = getIntent().getStringExtra("operate_type");
		iouRequestHelper.sendFindSuppPaymentsRequest(this, getNetworkHelper(),pIouId, billId, cIouId, operateType);
	}
	
	/**
	 * Checking the box clicks the red packet row, which opens the picker or the zero-interest
	 * dialog. Unchecking drops the shared packet and resets the total to money plus interest, e.g.
	 * 100 + 3 = 103.
	 */
	private void bindRedPacketCheckListener() {
		cbRedPacket.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				if (checked) {
					layoutRedPacket.performClick();
				} else {
					tvRedPacket.setText("-0元");
					ConstantUtils.redPacketBean = null;
					totalAmount = Double.parseDouble(transferMoney) + Double.parseDouble(transferProfit);
					tvTotal.setText(Utility.decimalFormat(totalAmount) + "元");
					btnPay.setText("支付" + Utility.decimalFormat(totalAmount) + "元");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnPay) {
			// Does nothing until the method list has loaded and has entries.
			if (payDetails != null && payDetails.size() > 0) {
				selectPayPopup = new SelectPayPopupWindow(PayWayActivity.this, payItemClickListener, payDetails);
				selectPayPopup.showAtLocation(tvRedPacket, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (v == layoutRedPacket) {
			// Only the exact string "0" counts as no interest; parsePaymentDetail turns empty
			// interest into "0".
			if ("0".equals(transferProfit)) {
				showNoRedPacketDialog();
			} else {
				Intent intent = new Intent(PayWayActivity.this, RedPacketActivity.class);
				intent.putExtra("pay", "pay");
				intent.putExtra("p_iou_id", pIouId);
				intent.putExtra("bill_id", billId);
				intent.putExtra("c_iou_id", cIouId);
				intent.putExtra("operate_type", operateType);
				startActivity(intent);
			}
		}
	}
	
	private void showNoRedPacketDialog() {
		dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		// Confirm opens the red packet screen only if the cancel button has set the shared static
		// give-up flag at some earlier point. Nothing in this class resets that flag, so it stays
		// set across screens.
		dialog.setTitleText("当前利息为0元,不需要使用红包喔").setConfirmText("我要使用").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				if (dialog != null)
					dialog.dismiss();

				if (ConstantUtils.isGiveUpUseRedPacket) {
					Intent intent = new Intent(PayWayActivity.this, RedPacketActivity.class);
					intent.putExtra("pay", "pay");
					intent.putExtra("p_iou_id", pIouId);
					intent.putExtra("bill_id", billId);
					intent.putExtra("c_iou_id", cIouId);
					intent.putExtra("operate_type", operateType);
					startActivity(intent);
				}
			}
		}).showCancelButton(true).setCancelText("主意不错").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				if (dialog != null)
					dialog.dismiss();
				ConstantUtils.isGiveUpUseRedPacket = true;
			}
		}).show();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Example with money 100 and interest 3: a 5 yuan packet covers the interest fully, so the
		// total is 100; a 2 yuan packet gives 100 + 3 - 2 = 101.
		if (ConstantUtils.redPacketBean != null) {
			tvRedPacket.setText("-" + ConstantUtils.redPacketBean.getMoney() + "元");
			//红包金额大于等于利息
			if (Double.parseDouble(ConstantUtils.redPacketBean.getMoney()) >= Double.parseDouble(transferProfit)) 
				totalAmount = Double.parseDouble(transferMoney);
			else
				totalAmount = Double.parseDouble(transferMoney) + Double.parseDouble(transferProfit) - Double.parseDouble(ConstantUtils.redPacketBean.getMoney());
			
			tvTotal.setText(Utility.decimalFormat(totalAmount) + "元");
			btnPay.setText("支付" + Utility.decimalFormat(totalAmount) + "元");
			// The listener is detached while checking the box so the change doesn't click the row
			// and reopen the red packet screen, then reattached.
			cbRedPacket.setOnCheckedChangeListener(null);
			cbRedPacket.setChecked(true);
			bindRedPacketCheckListener();
		} else {
			// The listener fires only on a real change. On the first resume the box is already
			// unchecked and no listener is bound yet, so this does nothing.
			cbRedPacket.setChecked(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
		// Clears the shared packet so the next checkout starts without one.
		ConstantUtils.redPacketBean = null;
	}

	/**
	 * Expects data.detail to be a JSON string holding both list and a second detail string with
	 * the amounts, so three parse steps are needed to reach transfer_money.
	 */
	private void parsePaymentDetail(String str) throws JSONException {
		JSONObject dataObject = new JSONObject(str);
		String str1 = dataObject.getString("detail");
		String str2 = new JSONObject(str1).getString("detail");
		JSONObject detailObject = new JSONObject(str2);
		// 转账金额
		transferMoney = detailObject.getString("transfer_money");
		tvTransferMoney.setText("+" + Utility.decimalFormat(Double.parseDouble(transferMoney)) + "元");
		// 利息
		transferProfit = detailObject.getString("transfer_profit");
		// Empty interest becomes "0", so it still parses and the red packet row treats it as no
		// interest.
		if (TextUtils.isEmpty(transferProfit) || "0".equals(transferProfit))
			transferProfit = "0";
		tvProfit.setText("+" + Utility.decimalFormat(Double.parseDouble(transferProfit)) + "元");
		
		// 合计
		totalAmount = Double.parseDouble(transferMoney) + Double.parseDouble(transferProfit);
		tvTotal.setText(Utility.decimalFormat(totalAmount) + "元");
		//文案
		tvDesc.setText(detailObject.getString("transfer_desc"));
		//按钮支付金额
		btnPay.setText("支付" + Utility.decimalFormat(totalAmount) + "元");
		
		// is_lender "0" shows the interest and red packet rows and "1" hides both; a missing or
		// other value leaves them as laid out.
		isLender = detailObject.optString("is_lender");
		if (!TextUtils.isEmpty(isLender)) {
			if (isLender.equals("0")) {
				layoutProfit.setVisibility(View.VISIBLE);
				layoutRedPacket.setVisibility(View.VISIBLE);
			} else if (isLender.equals("1")) {
				layoutProfit.setVisibility(View.GONE);
				layoutRedPacket.setVisibility(View.GONE);
			}
		}
		
		JSONObject payDetailObject = new JSONObject(str1);
		String payListStr = payDetailObject.getString("list");
		// Overwrites the list set in onDataChanged and shows the method picker straight away when
		// it has entries.
		payDetails = JSON.parseArray(payListStr, PayDetailBean.class);
		if(payDetails!=null && payDetails.size()>0){
			selectPayPopup = new SelectPayPopupWindow(PayWayActivity.this, payItemClickListener, payDetails);
			selectPayPopup.showAtLocation(tvRedPacket, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// Bound only after the amounts are known, because unchecking parses transferMoney and
		// transferProfit.
		bindRedPacketCheckListener();
	}
	
	
	@Override
	public void onDataChanged(ResponseBean bean, String url) {
		try{
			// payDetails is parsed here and then again from the same data inside
			// parsePaymentDetail; any parse failure ends in the data-parse toast.
			if (url.equals("http://api1.loanservice.example/iou-site/api/transfer/find_supp_payments.json?ver=1.2.0")){
				JSONObject dataObject = new JSONObject(bean.getData());
				String str = dataObject.getString("detail");
				JSONObject payDetailObject = new JSONObject(str);
				String payListStr = payDetailObject.getString("list");
				payDetails = JSON.parseArray(payListStr, PayDetailBean.class);
				parsePaymentDetail(bean.getData());	
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/transfer/create_iou_transfer.json?ver=1.2.0")){
				ConstantUtils.isRefresh = true;
				if ("0".equals(isLender)) {
					ToastUtils.showToast(this, "还款成功，正在支付中", false, 0);
				} else if ("1".equals(isLender)) {
					ToastUtils.showToast(this, "借款成功，正在支付中", false, 0);
				}
				// Finishes itself first, then closes the IOU detail screen if it is still open.
				finish();
				if (IouDetailHaveLender_103_Activity.instance != null) {
					IouDetailHaveLender_103_Activity.instance.finish();
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.data_parse_error), false, 0);
		}
	}
	
	/**
	 * Built with this activity as field initializers. payItemClickListener is handed to every
	 * method picker this screen creates.
	 */
	private AdapterView.OnItemClickListener payItemClickListener = new PayWayItemClickListener(this);
	View.OnClickListener popupClickListener = new PayWayPopupClickListener(this);
	GridPasswordView.OnPasswordChangedListener passwordListener = new PayWayPasswordListener(this);
}
