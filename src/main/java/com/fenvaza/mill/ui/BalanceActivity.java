package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import org.json.JSONObject;

@ContentView(R.layout.my_balance)
public class BalanceActivity extends NewBaseActivity{
	public static BalanceActivity instance;
	
	@ContentWidget(R.id.my_balance)
	private TextView balanceText;

	@ContentWidget(R.id.withdraw_button)
	private Button withdrawButton;
	
	/** 显示警告提示Dialog */
	SweetAlertDialog alertDialog;
	
	@Override
	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("余额");
	}
	
	@Override
	public void initView() {
		withdrawButton.setOnClickListener(this);
		instance = this;
	}
	
	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void initData() {
		IouRequestHelper.sendGetBalanceRequest(this, getNetworkHelper());
	}
	
	@Override
	public void onClick(View v) {
		if(v == withdrawButton){
			onWithdrawClick();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_balance, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_balance_list:
			Intent intent = new Intent(BalanceActivity.this, WebActivity.class);
			intent.putExtra("url", "http://api1.lendapp.example/h5/iou/balance/balanceList.html");
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * <p>点提现,先判断有没有完成实名认证,再判断有没有绑定银行卡
	 * 都满足就跳到提现界面
	 * 否则弹出对应的提示框
	 */
	private void onWithdrawClick(){
		if(Utility.getAccount(this).getIdentification() != null
				&& Utility.isIdentification(Utility.getAccount(this).getIdentification(), CoreConstants.REAL_NAME_VERIFIED)){
			if(Utility.getAccount(this).getIdentification() != null 
					&& Utility.isIdentification(Utility.getAccount(this).getIdentification(), CoreConstants.BANK_CARD_BOUND)){
				startActivity(new Intent(this, WithdrawActivity.class));
			}else{
				showAlertDialog("使用提现功能需要添加一张支持提现的银行卡", "添加银行卡");
			}
		}else{
			showAlertDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
		}
	}
	
	/**
	 * 显示警告提示Dialog
	 */
	private void showAlertDialog(String title, String confirmText) {
		alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		alertDialog.setTitleText(title).setConfirmText(confirmText).showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Utility.goToBindBank(BalanceActivity.this);
					}
				}).setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						alertDialog.dismiss();
					}
				}).show();
		alertDialog.setCancelable(false);
	}
	
	
	
	@Override
	public void onDataChanged(ResponseBean result, String url) {
		try {
			if(url.equals("http://api1.lendapp.example/iou-site/api/balance/get_balance.json?ver=1.2.0")){
				JSONObject object = new JSONObject(result.getData());
				String detail = object.getString("detail");
				JSONObject subObject = new JSONObject(detail);
				String balance = subObject.getString("available");
				balanceText.setText(balance);
				if(Double.parseDouble(balance) <= 0){
					withdrawButton.setEnabled(false);
				}else{
					withdrawButton.setEnabled(true);
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.data_result_exception), false, Toast.LENGTH_SHORT);
		}
	}
}
