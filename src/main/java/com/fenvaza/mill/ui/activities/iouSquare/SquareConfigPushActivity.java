/*
 * Lets the user switch pushes on or off and choose the city that pushes are filtered by. Each
 * action stores its intended result in toPushStatus and filterAddress and then calls
 * sendModifyPushSettingsRequest. onDataChanged reads those two fields when the
 * modify_push_settings response arrives, updates the buttons and writes the saved Account. A city
 * picked in SelectMultipleCityAc comes back through onActivityResult, which clears toPushStatus to
 * mark the request as a city-only change.
 */
package com.fenvaza.mill.ui.activities.iouSquare;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.DialogActivity;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.SelectMultipleCityAc;
import com.fenvaza.mill.ui.enums.LoanManagerIfPushEnum;
import com.fenvaza.mill.ui.enums.SelectMultipleCitySourceEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.common.DudgeSystemUtils;

/**
 * 信用广场 设置推送页面
 * 
 */
@ContentView(R.layout.activity_square_config_push)
public class SquareConfigPushActivity extends NewBaseActivity {

	@ContentWidget(R.id.select_push_cities)
	private View mSelectPushCities;// 选择推送城市
	@ContentWidget(R.id.square_push_off)
	private Button mConfigPushOffBtn;// 推送关闭按扭(图片按扭)
	@ContentWidget(R.id.square_push_on)
	private Button mConfigPushOnBtn;// 推送开启按扭(图片按扭)
	@ContentWidget(R.id.push_cities)
	private TextView mPushCities;// 正在推送的城市文字
	@ContentWidget(R.id.push_hint)
	private TextView mPushHint;// 系统级开启提示

	/**
	 * Request code for the city picker, checked again in onActivityResult.
	 */
	public static final int KEY = 5;

	/**
	 * Holds PUSH.status or NO_PUSH.status after a toggle, or "" after a city pick. It is null
	 * before any action, and TextUtils.isEmpty treats null the same as "" in onDataChanged.
	 */
	private String toPushStatus;
	public SquareConfigPushActivity instance;
	
	/**
	 * Shown when the stored account city is empty. Otherwise initView replaces it with that city.
	 */
	private String filterAddress = "全国";

	@Override
	public void initTop() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("设置推送");

	}

	@Override
	public void initView() {
		instance = this;
		mSelectPushCities.setOnClickListener(this);
		mConfigPushOffBtn.setOnClickListener(this);
		mConfigPushOnBtn.setOnClickListener(this);
		mPushHint.setOnClickListener(this);
		if (!TextUtils.isEmpty(Utility.getAccount(this).getCity()))
			filterAddress = Utility.getAccount(this).getCity();
		mPushCities.setText(filterAddress);
	}

	@Override
	public void initData() {
	}

	private void setBack() {
		finish();

	}

	/**
	 * Back finishes the activity; other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
		}
		// Returning true for Back consumes the event, so the default handler does not also act on
		// it.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}



	@Override
	public void onResume() {
		// The off button is shown while pushes are on, and the on button while they are off. Any
		// other if_push value, such as null, shows the on button but leaves the hint's visibility
		// as it was.
		if (LoanManagerIfPushEnum.PUSH.status.equals(Utility.getAccount(this).getIf_push())) {
			mConfigPushOffBtn.setVisibility(View.VISIBLE);
			mConfigPushOnBtn.setVisibility(View.GONE);
			// Build.VERSION.SDK is a string, so it is parsed before being compared with 19.
			int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
			if (SDK_INT >= 19) {
				if (!DudgeSystemUtils.up43(this)) {
					mPushHint.setVisibility(View.VISIBLE);
				} else {
					mPushHint.setVisibility(View.GONE);
				}
			} else {
				mPushHint.setVisibility(View.GONE);
			}
		} else if (LoanManagerIfPushEnum.NO_PUSH.status.equals(Utility.getAccount(this).getIf_push())) {
			mPushHint.setVisibility(View.GONE);
			mConfigPushOffBtn.setVisibility(View.GONE);
			mConfigPushOnBtn.setVisibility(View.VISIBLE);
		} else {
			mConfigPushOffBtn.setVisibility(View.GONE);
			mConfigPushOnBtn.setVisibility(View.VISIBLE);
		}
		super.onResume();
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything shows an empty options menu.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		if (v == mSelectPushCities) {
			Intent intent = new Intent(this, SelectMultipleCityAc.class);
			intent.putExtra(SelectMultipleCitySourceEnum.KEY, SelectMultipleCitySourceEnum.CONFIG_PUSH.signal);
			DataPointUtils.setUmengBuriedPoint(ac, "gcjl_tscs", "点击了城市按钮");
			startActivityForResult(intent, KEY);
		} else if (v == mConfigPushOffBtn) {
			// filterAddress is reset to the account city so that onDataChanged saves the city
			// unchanged. The request also sends that same city.
			toPushStatus = LoanManagerIfPushEnum.NO_PUSH.status;
			filterAddress = Utility.getAccount(this).getCity();
			ac.sendModifyPushSettingsRequest(this, getNetworkHelper(),
					LoanManagerIfPushEnum.NO_PUSH.status, Utility.getAccount(this).getCity(), false);
		} else if (v == mConfigPushOnBtn) {
			toPushStatus = LoanManagerIfPushEnum.PUSH.status;
			filterAddress = Utility.getAccount(this).getCity();
			ac.sendModifyPushSettingsRequest(this, getNetworkHelper(), LoanManagerIfPushEnum.PUSH.status,
					Utility.getAccount(this).getCity(), false);
		} else if (v == mPushHint) {
			// Opens the device's general settings screen.
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
		}
	}

	@Override
	public void onDataChanged(ResponseBean data, String urlString) {
		try {
			// Only this exact URL, including its query, is handled here. Responses for any other
			// URL are ignored.
			if (urlString.equals("loanManager/modify_push_settings.json?ver=2.5.3")) {
				// One Account object is changed across the branches and saved once after them.
				Account account = Utility.getAccount(ac);
				if (LoanManagerIfPushEnum.PUSH.status.equals(toPushStatus)) {
					mConfigPushOffBtn.setVisibility(View.VISIBLE);
					mConfigPushOnBtn.setVisibility(View.GONE);
					account.setCity(filterAddress);
					account.setIf_push(toPushStatus);
					DataPointUtils.setUmengBuriedPoint(ac, "gcjl_dkts", "信贷经理点了开启推送");
					ToastUtils.showToast(this, "推送已开启", false, 0);
					int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
					if (SDK_INT >= 19) {
						if (!DudgeSystemUtils.up43(this)) {
							Intent intent = new Intent(this, DialogActivity.class);
							startActivity(intent);
						}
					}
				} else if (LoanManagerIfPushEnum.NO_PUSH.status.equals(toPushStatus)) {
					mConfigPushOffBtn.setVisibility(View.GONE);
					mConfigPushOnBtn.setVisibility(View.VISIBLE);
					account.setCity(filterAddress);
					account.setIf_push(toPushStatus);
					mPushHint.setVisibility(View.GONE);
					DataPointUtils.setUmengBuriedPoint(ac, "gcjl_gbts", "信贷经理点了关闭推送");
					ToastUtils.showToast(this, "推送已关闭", false, 0);
				} else if (TextUtils.isEmpty(toPushStatus)) {
					if (LoanManagerIfPushEnum.PUSH.status.equals(Utility.getAccount(this).getIf_push())) {
						mConfigPushOffBtn.setVisibility(View.VISIBLE);
						mConfigPushOnBtn.setVisibility(View.GONE);
					} else if (LoanManagerIfPushEnum.NO_PUSH.status.equals(Utility.getAccount(this).getIf_push())) {
						mConfigPushOffBtn.setVisibility(View.GONE);
						mConfigPushOnBtn.setVisibility(View.VISIBLE);
					}
					account.setCity(filterAddress);
					account.setIf_push(Utility.getAccount(this).getIf_push());
					ToastUtils.showToast(this, "城市信息设置成功", false, 0);

				} else {
					ToastUtils.showToast(this, "系统错误 请重新登录再尝试", false, 0);

				}
				// The save runs in every branch, including the error-toast branch. The label then
				// shows the city read back from the saved account.
				Utility.saveAccount(ac, account);
				mPushCities.setText(Utility.getAccount(this).getCity());
			}
		} catch (Exception e) {
			// Shows the exception's cause if it has one, otherwise the exception itself.
			ToastUtils.showToast(this, String.valueOf(e.getCause() != null ? e.getCause() : e), false, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent res) {
		super.onActivityResult(requestCode, resultCode, res);
		if (requestCode == KEY) {

			// Only result code 17 sends a request. If the filterAddress extra is empty or missing,
			// the previous filterAddress is sent again with the stored if_push value.
			if (resultCode == 17) {
				if (!TextUtils.isEmpty(res.getStringExtra("filterAddress")))
					filterAddress = res.getStringExtra("filterAddress");
				Log.d("城市选择", "城市筛选 此时onActivityResult的filterAddress:" + filterAddress);
				this.toPushStatus = "";
				ac.sendModifyPushSettingsRequest(this, this.getNetworkHelper(), Utility
						.getAccount(this).getIf_push(), filterAddress, false);
			}
		}
	}
}
