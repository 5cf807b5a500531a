/*
 * Settings screen with rows for about, update, password, logout, message settings and blacklist.
 * At startup it compares the latest version known to the application object with the built-in
 * version and, if newer, shows the latest number with a badge. A ReverseRegisterNetworkHelper with
 * this activity as its listener carries the update-check and logout requests, and onDataChanged
 * handles both responses. A static instance is set in onCreate, returned by getInstance and
 * cleared in onDestroy.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.InitResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.daldetec.loan.PPDLoanAgent;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sobot.chat.SobotApi;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener, UIDataListener<ResponseBean> {

	private View mAbout, mUpdate, mLogout, mPassword;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no settings
	 * screen is alive.
	 */
	public static SettingActivity instance;
	private LinearLayout mLlMessageSetting;
	private LinearLayout mLlBlackList;
	private TextView mVer;
	private BadgeView messageBadgeView;

	/**
	 * Version numbers with the dots removed, parsed as integers. Both stay 0 if parsing fails, and
	 * then the update row only shows the up-to-date toast.
	 */
	private int lastVerFloat = 0;
	private int currVerFloat = 0;
	private NetworkHelper<ResponseBean> networkHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads the latest version numbers from `ac`.
		ac = (ApplicationController) getApplication();
		setContentView(R.layout.activity_setting);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("设置");
		Utility.getAccount(this);
		initView();
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		instance = this;
	}

	public synchronized static SettingActivity getInstance() {
		return instance;
	}

	private void initView() {
		mLlBlackList = (LinearLayout) findViewById(R.id.ll_black_list);
		mLlBlackList.setVisibility(View.VISIBLE);
		findViewById(R.id.view_4);
		mLogout = (View) findViewById(R.id.btn_logout);
		mLogout.setOnClickListener(this);
		mPassword = (View) findViewById(R.id.ll_password);
		mPassword.setOnClickListener(this);
		mAbout = (View) findViewById(R.id.ll_about);
		mAbout.setVisibility(View.VISIBLE);
		mUpdate = (View) findViewById(R.id.ll_update);
		mLlMessageSetting = (LinearLayout) findViewById(R.id.ll_message_setting);
		mLlBlackList.setOnClickListener(this);
		mLlMessageSetting.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mUpdate.setOnClickListener(this);

		mVer = (TextView) findViewById(R.id.tv_ver);
		// The badge is attached to the version text but appears only when showCorner runs.
		messageBadgeView = new BadgeView(this, mVer);
		try {
			// With the built-in "2.5.3" this test is false, so the non-beta branch below is the
			// one that runs.
			if ("2.5.3".contains("_beta")) {
				lastVerFloat = Integer.parseInt(ac
						.getI_latest_ver_beta().replace("_beta", "")
						.replace(".", ""));
				currVerFloat = Integer.parseInt("2.5.3".replace(
						"_beta", "").replace(".", ""));
			} else {
				// Example: a latest version of "2.6.0" becomes 260 and "2.5.3" becomes 253; since
				// 260 > 253, the latest version is shown and the badge appears.
				lastVerFloat = Integer.parseInt(ac
						.getI_latest_ver().replace(".", ""));
				currVerFloat = Integer.parseInt("2.5.3".replace(
						".", ""));
			}
			if (lastVerFloat > currVerFloat) {
				if ("2.5.3".contains("beta")) {
					mVer.setText("最新版本：V"
							+ ac.getI_latest_ver_beta()
							+ "  ");
				} else {
					mVer.setText("最新版本：V"
							+ ac.getI_latest_ver() + "  ");
				}
				mVer.setTextColor(getResources().getColor(R.color.text_dark1c));
				showCorner();
			} else {
				mVer.setText("当前版本：V2.5.3  ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showCorner() {
		messageBadgeView.setVisibility(View.VISIBLE);
		messageBadgeView.setBadgeMargin(0, 0);
		messageBadgeView.setWidth(20);
		messageBadgeView.setHeight(20);
		messageBadgeView.setBadgePosition(2);
		messageBadgeView.show();
	}

	@Override
	public void onClick(View view) {
		if (view == mAbout) {
			Intent intent = new Intent(SettingActivity.this, WebActivity.class);
			intent.putExtra("url", URLs.getIpHost() + "h5/iou/aboutUs.html");
			startActivity(intent);
		} else if (view == mUpdate) {
			// Reuses the comparison from initView. Only a newer version triggers the sys-data
			// request, whose reply is handled in onDataChanged.
			if (lastVerFloat > currVerFloat) {
				ac.sendInitRequest(networkHelper, this);
			} else {
				ToastUtils.showToast(this, "当前版本是最新版", false, 0);
			}

		} else if (view == mPassword) {
			startActivity(PasswordActivity.class);
		} else if (view == mLogout) {
			// Records the analytics event before the logout request goes out.
			DataPointUtils.setUmengBuriedPoint(ac, "dl_tc",
					"退出登录");
			ac.sendLoginOutRequest(this, networkHelper);
		} else if (view == mLlMessageSetting) {
			Intent intent = new Intent(SettingActivity.this,
					MessageSettingActivity.class);
			intent.putExtra("tag", "1");
			startActivity(intent);
		} else if (view == mLlBlackList) {
			Intent intent = new Intent(SettingActivity.this,
					BlackListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDataChanged(ResponseBean resp, String url) {
		// 获取sys数据
		try {
			if (url.equals("sys/get_sys_data.json?ver=2.5.3")) {
				// Reads the "init" object from the response data and maps it to InitResponse with
				// fastjson, then clears the next-update flag before passing it to
				// Utility.updateVer.
				String jsonStr = new JSONObject(resp.getData()).getString("init");
				InitResponse initResponse = JSON.parseObject(jsonStr,
						InitResponse.class);
				ac.setNextUpdate(false);
				Utility.updateVer(initResponse, ac,
						SettingActivity.this, true);
			} else if (url.equals("login_out.json?ver=2.5.3")) {
				// On logout, this closes the main frame screen if it is still open and clears the
				// login. It resets the city filters to nationwide, drops the cached city choice,
				// and signs out of the loan, support-chat and messaging SDKs before closing.
				if (FrameActivity.getInstance() != null) {
					FrameActivity.getInstance().finish();
				}

				UIUtils.loginOut(this, false);
				//退出登录之后,变为全国
				ConstantUtils.addPublic = true;
				QuareActivity.firstCity = QuareActivity.filterAddress = "全国";
				SelectMultipleCityAc.latestSquareCityResultBackup = null;
				
				PPDLoanAgent.getInstance().logout(this);
				SobotApi.exitSobotChat(SettingActivity.this); //智齿客服退出
				RongIM.getInstance().disconnect();
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so getInstance never hands out a destroyed activity.
		instance = null;
	}

}
