/*
 * Shows a single toggle for repayment reminders and keeps it in step with the saved Account.
 * initView sets the toggle and hint text from the stored flag. initData then attaches the
 * listener, so that initial setChecked sends no request as long as initView runs first. Each later
 * change sends ac.sendRepaymentPush with the new state. The response's "detail" object carries an
 * if_push_schedule value that is written back into the saved Account.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.RepaymentPushResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.common.DudgeSystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName MessageSettingActivity
 * @Description 消息设置 MessageSettingActivity
 */
public class MessageSettingActivity extends NewBaseActivity {

	/**
	 * Read from the "tag" extra and only compared with "1" when the home button is handled.
	 */
	private String tag;
	private ToggleButton mTogBtn;
	private TextView mTv_Remind;

	/**
	 * On data changed.
	 * 
	 * @param responseBean
	 *            the response bean
	 * @param urls
	 *            the urls
	 */
	@Override
	public void onDataChanged(ResponseBean responseBean, String urls) {
		if (urls.equals("loanPlatform/modify_repay_schedule_push_setting.json?ver=2.5.3")) {
			try {
				// Only JSONException is caught, so a malformed response leaves the saved account
				// unchanged.
				String getString = new JSONObject(responseBean.getData()).getString("detail");
				RepaymentPushResponse info = JSON.parseObject(getString, RepaymentPushResponse.class);
				Account account = Utility.getAccount(ac);
				// The saved flag is the value the server returns, not the toggle's state.
				account.setIf_push_schedule(info.if_push_schedule);
				Utility.saveAccount(ac, account);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Onclick.
	 * 
	 * @param v
	 *            the v
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("消息设置");
	}

	@Override
	public void initView() {
		tag = getIntent().getStringExtra("tag");
		setContentView(R.layout.activity_message_setting);
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		mTv_Remind = (TextView) findViewById(R.id.tv_remind);

		Account account = Utility.getAccount(ac);
		// The toggle and the hint both come from the saved flag, so they match whatever the last
		// successful response stored.
		boolean if_push_schedule = account.isIf_push_schedule();
		mTogBtn.setChecked(if_push_schedule);
		if (if_push_schedule) {
			mTv_Remind.setText("还款日前3天,您会收到提醒哦");
		} else {
			mTv_Remind.setText("不忘记还款,不担心逾期");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if ("1".equals(tag)) {
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void initData() {
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					DataPointUtils.setUmengBuriedPoint(MessageSettingActivity.this, "hkjh_kq", "开启还款提醒");
					// Build.VERSION.SDK is the API level as a string; for example, on API 23 it
					// parses to 23, which is at least KITKAT (19), so the notification check below
					// runs.
					int sysVersion = Integer.parseInt(Build.VERSION.SDK);
					if (sysVersion >= Build.VERSION_CODES.KITKAT) {
						// 说明是4.4以上,4.4的判断
						boolean mMakesure = DudgeSystemUtils.up43(MessageSettingActivity.this);
						if (mMakesure) {
							mTv_Remind.setText("还款日前3天,您会收到提醒哦");
							ac.sendRepaymentPush(MessageSettingActivity.this, getNetworkHelper(), true);
						} else {
							mTv_Remind.setText("请到设置开启消息通知，才能收到还款提醒");
							// The enable request is sent whatever the check returns; only the hint
							// text and the dialog differ.
							ac.sendRepaymentPush(MessageSettingActivity.this, getNetworkHelper(), true);
							// 弹出窗口提示
							Intent intent = new Intent(MessageSettingActivity.this, DialogActivity.class);
							startActivity(intent);
						}
					} else if (sysVersion < Build.VERSION_CODES.KITKAT) {
						// 4.4以下直接是开启状态
						mTv_Remind.setText("还款日前3天,您会收到提醒哦");
						ac.sendRepaymentPush(MessageSettingActivity.this, getNetworkHelper(), true);
					}
				} else {
					mTv_Remind.setText("不忘记还款,不担心逾期");
					// Turning reminders off sends false on every API level and skips the
					// notification check.
					ac.sendRepaymentPush(MessageSettingActivity.this, getNetworkHelper(), false);
					DataPointUtils.setUmengBuriedPoint(MessageSettingActivity.this, "hkjh_gb", "关闭还款提醒");
				}
			}
		});

	}
}
