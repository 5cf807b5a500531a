package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.ui.adapters.BankGridAdapter;

/**
 * 选中发卡银行：标记选中项，写入银行名称，关闭弹窗
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

	private Certification_2_Activity activity;
	private BankGridAdapter adapter;
	private PopupWindow window;

	BankItemClickListener(Certification_2_Activity activity, BankGridAdapter adapter, PopupWindow window) {
		this.activity = activity;
		this.adapter = adapter;
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (BankResponse bank : activity.bankList) {
			bank.isSelect = false;
		}
		BankResponse bank = activity.bankList.get(position);
		bank.isSelect = true;
		adapter.notifyDataSetChanged();
		activity.selectedBank = bank;
		activity.bankNameView.setText(bank.bank_card_name);
		window.dismiss();
	}
}
