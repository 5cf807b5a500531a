/*
 * Sits between the user and Zhima credit authorization. The pay button logs an analytics point for
 * the launch source, then requests a ZHIMA_CREDIT pay order. onDataChanged picks a branch by the
 * exact URL of each reply. A pay-order reply either starts an Alipay payment, shows a failure
 * toast or requests Zhima auth parameters, and a successful auth-parameter reply starts
 * ZhiMaAccredit. Auth-callback and user-info replies patch the stored Account, close the
 * certification screen if it is open, and finish this one. The static Instance exposes the live
 * activity until onDestroy clears it.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.alipay.AliPayTask;
import com.fenvaza.alipay.PayExtraData;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.http.response.model.ZhiMaPayResult;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.PayOrderTypeEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;

import org.json.JSONException;
import org.json.JSONObject;

/**芝麻信用的中间页*/
@ContentView(R.layout.explain_zhima_pay_activity)
public class ExplainZhiMaToPayAc extends NewBaseActivity {
	/**
	 * Set in initTop and cleared in onDestroy, so it holds only the most recently created screen.
	 */
	public static ExplainZhiMaToPayAc Instance = null;
	private String source;
	@ContentWidget(value = R.id.btn_alipay)
	private Button mBtnPay;
	private ZhiMaPayResult mPayData;
	public ZhiMaAccredit zhiMaAccredit;
	/**
	 * These default to empty strings so the TextUtils checks and the PayExtraData setters never
	 * receive null.
	 */
	private String idCard = "";
	private String idCardName = "";


	@Override
	public void initData() {
	}

	@Override
	public void initTop() {
		// May be null; the equals checks in onClick are written constant-first, so a null source
		// just logs neither branch.
		source = getIntent().getStringExtra("source");
		DataPointUtils.setUmengBuriedPoint(ac, source, "区分来源：" + source
				+ " 记录埋点了");
		Instance = this;
		getActionBar().setTitle("完善认证信息");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mBtnPay.setOnClickListener(this);

	}

	@Override
	public void initView() {
		// An extra replaces the empty default only when it is present and non-empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("idCard"))) {
			idCard = getIntent().getStringExtra("idCard");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("idCardName"))) {
			idCardName = getIntent().getStringExtra("idCardName");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mBtnPay) {
			if ("zm_wd".equals(source)) {
				DataPointUtils.setUmengBuriedPoint(ac,
						"zm_wd_xyb", "从我的进来 点击下一步");
			} else if ("zm_gc_xyb".equals(source)) {
				DataPointUtils.setUmengBuriedPoint(ac,
						"zm_gc_xyb", "从广场进来 点击下一步");
			}
			// The reply comes back through onDataChanged under the pay/get_pay_order.json URL.
			ac.sendGetPayOrderRequest(this, getNetworkHelper(),
					PayOrderTypeEnum.ZHIMA_CREDIT.type,"");
		}

	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		// Matching is exact, including the ver query, so a reply under any other URL string
		// matches no branch and is ignored.
		if (url.equals("pay/get_pay_order.json?ver=2.5.3")) {
			JSONObject object;
			try {
				object = new JSONObject(responseBean.getData());
				String pay_result = object.getString("detail");
				mPayData = JSON.parseObject(pay_result, ZhiMaPayResult.class);
				String result = mPayData.getResult();
				// "1" starts the Alipay payment, "2" shows a failure toast, and "3" requests Zhima
				// auth parameters; any other value does nothing.
				if (result.equals("1")) {
					PayExtraData mPayExtraData = null;
					// Extra data is built only if at least one ID field is non-empty; otherwise
					// AliPayTask gets null, e.g. when both extras were missing.
					if (!TextUtils.isEmpty(idCard) || !TextUtils.isEmpty(idCardName)) {
						mPayExtraData = new PayExtraData();
						mPayExtraData.setIdCard(idCard);
						mPayExtraData.setIdCardName(idCardName);
					}
					AliPayTask alipay = new AliPayTask(this, mPayData.getData(),
							mPayData.getPayTxId(), PayOrderTypeEnum.ZHIMA_CREDIT.type, mPayExtraData);
					alipay.Execute();
				} else if (result.equals("2")) {
					Toast.makeText(ac, "失败",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("3")) {
					// The pay transaction id links this request to the order, and the reply is
					// handled by the get_zhima_auth_params branch.
					ac.sendNewGetZhiMaAuth(getNetworkHelper(), ac, mPayData.getPayTxId(), idCardName, idCard);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ExplainZhiMaToPayAc.this, "系统异常 请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		} else if ("credit/get_zhima_auth_params_by_idcard.json?ver=2.5.3".equals(url)) {
			// This branch catches any Exception and toasts its message, unlike the
			// JSONException-only handlers in the other branches.
			try {
				JSONObject object = new JSONObject(responseBean.getData());
				String pay_result = object.getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(pay_result, ZhiMaAuthorizeRe.class);
				String result = zhima.getResult();
				if ("1".equals(result)) {
					String appId = zhima.getAppId();
					String scene = zhima.getScene();
					String params = zhima.getParam();
					String sign = zhima.getSignature();
					zhiMaAccredit = new ZhiMaAccredit(this, appId, scene, params,sign,getNetworkHelper());
					zhiMaAccredit.doCreditRequest();
				} else if ("2".equals(result)) {
					Toast.makeText(this, "今日芝麻信用分认证的试用名额已用完不足", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "当前app版本太老 请更新app至最新版本",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
			JSONObject object;
			try {
				object = new JSONObject(responseBean.getData());
				String pay_result = object.getString("detail");
				JSONObject jsonObject = new JSONObject(pay_result);
				// The stored account is loaded, patched and saved back, and a field is overwritten
				// only when its key is present and non-empty, so omitted fields keep their stored
				// values.
				Account account = Utility.getAccount(ac);
				// 保存登录信息到本地

				if (jsonObject.has("zhimaStatus")) {
					if (!TextUtils.isEmpty(jsonObject.getString("zhimaStatus"))) {
						account.setZhima_status(jsonObject.getString("zhimaStatus"));
					}
				}
				if (jsonObject.has("score")) {
					if (!TextUtils.isEmpty(jsonObject.getString("score"))) {
						account.setScore(jsonObject.getString("score"));
					}
				}
				if (jsonObject.has("identification")) {
					if (!TextUtils.isEmpty(jsonObject.getString("identification"))) {
						// identification is stored as an int, e.g. the string "2" becomes 2.
						account.setIdentification(Integer.valueOf(jsonObject.getString("identification")));
					}
				}
				if (jsonObject.has("id_card")) {
					if (!TextUtils.isEmpty(jsonObject.getString("id_card"))) {
						account.setIdCard(jsonObject.getString("id_card"));
					}
				}
				if (jsonObject.has("id_card_name")) {
					if (!TextUtils.isEmpty(jsonObject.getString("id_card_name"))) {
						account.setRealname(jsonObject.getString("id_card_name"));
					}
				}
				Utility.saveAccount(this, account);
				Toast.makeText(this, "用户认证成功", Toast.LENGTH_LONG).show();
				// Closes the certification screen if it is still registered, and clears the
				// reference so a later reply does not finish it again.
				if (User_Certification_Activity.sInstance != null) {
					User_Certification_Activity.sInstance.finish();
					User_Certification_Activity.sInstance = null;
				}
				// Pauses 500 ms before closing; finish runs whether or not the sleep is
				// interrupted.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					finish();
				}
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ExplainZhiMaToPayAc.this, "系统异常 请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals("user/get_user_info.json?ver=2.5.3")) {
			try {
				JSONObject object = new JSONObject(responseBean.getData());
				String pay_result = object.getString("detail");
				GetUserInfoResponse getUserInfoResponse = JSON
						.parseObject(pay_result, GetUserInfoResponse.class);
				// When parseObject yields null, the account is left unchanged, but the
				// certification screen and this activity still close.
				if (getUserInfoResponse != null) {
					Account account = Utility
							.getAccount(ExplainZhiMaToPayAc.this);
					// identification is boxed here, so it is null-checked before intValue.
					if (getUserInfoResponse.identification != null) {
						account.setIdentification(getUserInfoResponse.identification.intValue());
					}
					if (!TextUtils.isEmpty(getUserInfoResponse.id_card)) {
						account.setIdCard(getUserInfoResponse.id_card);
					}
					if (!TextUtils.isEmpty(getUserInfoResponse.id_card_name)) {
						account.setRealname(getUserInfoResponse.id_card_name);
					}
					Utility.saveAccount(ac, account);
				}
				if (User_Certification_Activity.sInstance != null) {
					User_Certification_Activity.sInstance.finish();
					User_Certification_Activity.sInstance = null;
				}
				finish();
			} catch (Exception e) {
				Toast.makeText(ExplainZhiMaToPayAc.this, "系统异常 请稍后重试",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar up arrow closes the screen; the event is still passed to super.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep pointing at a destroyed activity.
		Instance = null;
	}

}
