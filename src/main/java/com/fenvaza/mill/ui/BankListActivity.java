package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.IouListRequest;
import com.fenvaza.mill.core.callback.DataListener;
import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.swipeview.SwipeMenuListView;
import com.fenvaza.mill.ui.adapters.BankCardAdapter;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡列表.
 *
 */
public class BankListActivity extends BaseActivity implements View.OnClickListener, DataListener<ResponseBean>{
	
	DataRequest<ResponseBean> networkHelper;
	
	private SwipeMenuListView bankListView;
	
	List<BankResponse> bankCards;
	
	BankCardAdapter bankAdapter;
	
	View bindBankView;
	
	private View quickPaymentView;
	
	BankResponse selectedBank;
	
	/** 弹出输入密码的窗口 **/
	ShowPwdPopupWindow passwordPopup;

	View.OnClickListener popupClickListener = new PopupClickListener(this);

	com.jungly.gridpasswordview.g passwordChangedListener = new PasswordChangedListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list_main);
		networkHelper = new IouListRequest(this);
		networkHelper.setUiDataListener(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
		setResult(RESULT_OK);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		requestHelper.sendBankListRequest(networkHelper, this);
		super.onResume();
	}
	
	
	private void initViews() {
		bankListView = (SwipeMenuListView) findViewById(R.id.bank_list);
		bindBankView = findViewById(R.id.bind_bank_view);
		quickPaymentView = findViewById(R.id.quick_payment_view);
		bindBankView.setOnClickListener(this);
		quickPaymentView.setOnClickListener(this);
		initSwipeMenu();
	}
	
	private void initSwipeMenu() {
		BankMenuCreator bankMenuCreator  = new BankMenuCreator(this);
		bankListView.setMenuCreator(bankMenuCreator);
		bankListView.setOnMenuItemClickListener(new BankMenuItemClickListener(this));
		bankListView.setOnSwipeListener(new BankSwipeListener(this));
	}
	
	@Override
	public void onClick(View v) {
		if(v == bindBankView){
			Utility.goToBindBank(this);
		}else if(v == quickPaymentView){
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://api1.lendapp.example/h5/iou/bank/quick_payment.html");
			startActivity(intent);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataChanged(ResponseBean result, String url) {
		try {
			if(url.equals("http://api1.lendapp.example/iou-site/api/bank/find_bank_cards.json?ver=1.2.0")){
				JSONObject object = new JSONObject(result.getData());
				String dataString = object.getString("list");
				bankCards = JSON.parseArray(dataString, BankResponse.class);
				bankAdapter = new BankCardAdapter(this, bankCards);
				bankListView.setAdapter(bankAdapter);
				if(bankCards.size()>0){
					bankListView.setVisibility(View.VISIBLE);
				}else{
					bankListView.setVisibility(View.GONE);
				}
			}else if(url.equals("http://api1.lendapp.example/iou-site/api/bank/modify_default_bank_card.json?ver=1.2.0")){
				requestHelper.sendBankListRequest(networkHelper, this);
				ToastUtils.showToast(this, "设置成功", false, Toast.LENGTH_SHORT);
			}else if(url.equals("http://api1.lendapp.example/iou-site/api/bank/remove_bank_card.json?ver=1.2.0")){
				JSONObject object = new JSONObject(result.getData());
				String identification = object.getString("result");
				if(!TextUtils.isEmpty(identification)){
					int identificationValue = Integer.parseInt(identification);
					Account account = Utility.getAccount(this);
					account.setIdentification(identificationValue);
					Utility.saveAccount(this, account);
				}
				requestHelper.sendBankListRequest(networkHelper, this);
				ToastUtils.showToast(this, "解绑成功", false, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			ToastUtils.showToast(this, getString(R.string.data_result_exception), false, Toast.LENGTH_SHORT);
		}
	}
}
