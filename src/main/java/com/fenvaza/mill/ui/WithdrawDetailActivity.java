/*
 * Shows a completed withdrawal from the three intent extras that WithdrawActivity sets. initView
 * reads the extras before initData fills the views. The confirm button closes this screen together
 * with the balance, withdraw and web screens.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

@ContentView(R.layout.activity_withdrawdetail)
public class WithdrawDetailActivity extends NewBaseActivity {
	@ContentWidget(R.id.detail_bank_info)
	private TextView bankInfoView;

	@ContentWidget(R.id.amount)
	private TextView amountView;

	@ContentWidget(R.id.confirm_button)
	private Button confirmButton;
	private String payMoney;
	private String bankName;
	private String bankCard;
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setTitle("提现详情");
	}

	@Override
	public void initView() {
		payMoney = getIntent().getStringExtra("pay_money");
		bankName = getIntent().getStringExtra("belong_bank_name");
		bankCard = getIntent().getStringExtra("bank_card");
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initData() {	
		// The views are filled only when all three extras are non-empty; otherwise they keep their
		// layout text.
		if(!TextUtils.isEmpty(bankCard)){
			if(!TextUtils.isEmpty(payMoney)){
				if(!TextUtils.isEmpty(bankName)){
					bankInfoView.setText(bankName+"(尾号 "+bankCard+")");
					amountView.setText("¥"+payMoney);
				}
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean rspBean, String url) {

	}

	@Override
	public void onClick(View v) {
		// Each static instance is checked for null first, since any of those screens may already
		// be closed.
		if (v == confirmButton) {
			if(BalanceActivity.instance!=null){
				BalanceActivity.instance.finish();
			}
			if(WithdrawActivity.instance!=null){
				WithdrawActivity.instance.finish();
			}
			if(WebActivity.instance!=null){
				WebActivity.instance.finish();
			}
			finish();
		}
	}

}
