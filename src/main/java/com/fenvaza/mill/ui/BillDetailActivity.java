package com.fenvaza.mill.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.BillListBean;
import com.fenvaza.mill.bean.PayOtherBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.adapters.BillDetailAdapter;
import com.fenvaza.mill.utils.ListViewHeightUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单明细
 * */
@ContentView(R.layout.bill_detail)
public class BillDetailActivity extends NewBaseActivity{
	
	public static boolean returnFromPayment = false;
	/** 线下转账凭证上传后置为 true */
	public static boolean needRefresh = false;
	
	@ContentWidget(R.id.scrollview)
	private ScrollView scrollView;
	//借贷类型
	@ContentWidget(R.id.lender_type_label)
	private TextView typeLabel;
	//借款描述
	@ContentWidget(R.id.lender_desc_text)
	private TextView descText;
	//状态
	@ContentWidget(R.id.status_text)
	private TextView statusText;
	
	@ContentWidget(R.id.balance_layout)
	private LinearLayout platformLayout;
	
	//网贷平台
	@ContentWidget(R.id.paltform_desc)
	private TextView platformText;
	
	//订单名称
	@ContentWidget(R.id.order_name_desc)
	private TextView orderNameText;
	//编号
	@ContentWidget(R.id.serial_num_text)
	private TextView serialText;
	//借贷金额
	@ContentWidget(R.id.amount_text)
	private TextView amountText;
	//还款时间
	@ContentWidget(R.id.return_date_text)
	private TextView dateText;
	//债权转让按钮
	@ContentWidget(R.id.transfer_entrust_btn)
	private Button transferButton;
	//子易付列表
	@ContentWidget(R.id.bill_list)
	private ListView billList;
	
	private List<PayOtherBean> payOthers;
	private BillDetailAdapter billAdapter;
	//传过来的Bill
	private BillListBean bill;
	
	private String pIouId; //p_iou_id
	private String iouId;  //iou_id
	private String iouType;
	private String billId;
	
	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("账单明细");
	}
	
	@Override
	public void initView() {
		scrollView.smoothScrollBy(0, 0);
	}
	
	@Override
	public void initData() {
		transferButton.setOnClickListener(this);
		serialText.setOnClickListener(this);
		bill = (BillListBean) getIntent().getSerializableExtra("bill");
		if(bill != null){
			IouRequestHelper.sendBillGetDetailRequest(getNetworkHelper(), this, bill.getId(), bill.getIou_id(), bill.getIou_create_user_id());
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == transferButton){
			Intent intent = new Intent(this, PayWayActivity.class);
			if("32".equals(iouType)){
				intent.putExtra("p_iou_id", pIouId);
				intent.putExtra("c_iou_id", iouId);
			}else if("1".equals(iouType) || "16".equals(iouType) || "512".equals(iouType)){
				intent.putExtra("p_iou_id", iouId);
				intent.putExtra("c_iou_id", "");
			}
			
			intent.putExtra("bill_id", billId);
			intent.putExtra("operate_type", "13");
			startActivity(intent);
		}else if(v == serialText){
			ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(serialText.getText().toString().replace("编号：", ""));
			ToastUtils.showToast(this, "编号已复制到您到剪贴板上", false, Toast.LENGTH_SHORT);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		returnFromPayment = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	if(returnFromPayment){
		returnFromPayment = false;
		IouRequestHelper.sendBillGetDetailRequest(getNetworkHelper(), this, bill.getId(), bill.getIou_id(), bill.getIou_create_user_id());
		}
	}
	
	private void parseBillDetail(String result) throws JSONException{
		JSONObject object = new JSONObject(result);
		String detail = object.getString("detail");
		JSONObject jsonObject = new JSONObject(detail);
		String debtDetail = jsonObject.getString("detail");
		JSONObject deditObject = new JSONObject(debtDetail);
		billId = deditObject.getString("id");
		iouId = deditObject.getString("iou_id");
		if(deditObject.has("p_iou_id")){
			pIouId = deditObject.getString("p_iou_id");
		}
		iouType = deditObject.getString("iou_type");
		if("16".equals(iouType) || "32".equals(iouType)){
			platformLayout.setVisibility(View.VISIBLE);
			typeLabel.setText("购车借条");
			platformText.setText(deditObject.getString("platform_type"));
			orderNameText.setText(deditObject.getString("order_name"));
		}else if("1".equals(iouType)){
			platformLayout.setVisibility(View.GONE);
			typeLabel.setText("熟人借条");
		}
		
		descText.setText(deditObject.getString("desc"));
		String status = deditObject.getString("progress_status");
		updateStatus(Integer.parseInt(status));
		double pay = Double.parseDouble(deditObject.getString("pay_money"));
		amountText.setText(Utility.decimalFormat(pay));
		dateText.setText(TimeUtils.getData(deditObject.getString("pay_date"), "yyyy年MM月dd日"));
		serialText.setText(Html.fromHtml("编号：<u>" + deditObject.getString("serial_num") + "</u>"));
		
		int canTransfer = Integer.parseInt(deditObject.getString("can_transfer"));
		if(1 == canTransfer){
			transferButton.setVisibility(View.VISIBLE);
		}else if(0 == canTransfer){
			transferButton.setVisibility(View.GONE);
		}
		
		payOthers = JSON.parseArray(new JSONObject(detail).getString("list"), PayOtherBean.class);
		billAdapter = new BillDetailAdapter(this, this, payOthers);
		billList.setAdapter(billAdapter);
		ListViewHeightUtils.setListViewHeight(billList);
	}
	
	private void updateStatus(int status){
		switch (status) {
		case 1:
			statusText.setText("待付款");
			break;
		case 4:
		case 8:
		case 32:
		case 64:
		case 128:
		case 256:
		case 1024:
			statusText.setText("支付中");
			break;
		case 16:
		case 2048:
			statusText.setText("转账失败");
			break;
		case 512:
			statusText.setText("已付款");
			break;
		}
	}
	
	@Override
	public void onDataChanged(ResponseBean result, String url) {
		try {
			if(url.equals("http://api1.lendapp.example/iou-site/api/bill/get_detail.json?ver=1.2.0")){
				parseBillDetail(result.getData());
				}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.data_result_exception), false, Toast.LENGTH_SHORT);
		}
	}
}
