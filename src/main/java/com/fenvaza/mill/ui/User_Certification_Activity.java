/*
 * Activity screen where the user enters a real name and an ID card number and submits them for
 * identity checking. initData records the entry source and the static instance. initView fills the
 * fields from intent extras or the saved account and sets whether they can be edited and whether
 * the button is enabled. onResume sends sendJudgeAuthPay unless tag is "3". onClick checks the
 * input and, depending on tag, resource, the account's identification and the authWay/payStatus
 * fields set in onDataChanged, does one of three things: saves the data locally, sends a request,
 * or opens another screen. onDataChanged dispatches on the response url, updates and saves the
 * account, and finishes with a result code.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.IdcardValidatorUtil;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:用户实名认证
 *
 */
@ContentView(R.layout.activity_user_certification)
public class User_Certification_Activity extends NewBaseActivity {

	/**
	 * Intent extra key read in initData into resource; a value equal to SHIMING makes onClick send
	 * the real-name request.
	 */
	public static final String EXTRA_RESOURCE = "extra_resource";
	public static final int SHIMING = 1;
	/**
	 * Result code set, together with an ACTION_ANSWER intent, by the success branches of
	 * onDataChanged, so the caller can tell it apart from RESULT_OK, which only the tag "3" path
	 * sets.
	 */
	public static final int USER_CER_SUCCESS_RESPONSE_CODE = 0x5a;

	@ContentWidget(R.id.et_id_card)
	private EditText mId;
	@ContentWidget(R.id.et_id_card_name)
	private EditText mName;
	@ContentWidget(R.id.btn_submit_user_certification)
	public Button mBtnSubmit;
	@ContentWidget(R.id.tv_note)
	private TextView mNote;

	public ZhiMaAccredit mZhiMaAccredit;
	private int resource;

	/**
	 * authWay, payStatus and payTxId are filled from the judge_auth_way response; until it arrives
	 * authWay is null and onClick's authentication branches do nothing. payTxId stays empty unless
	 * payStatus is "1".
	 */
	private String authWay;
	private String payStatus;
	private String payTxId = "";
	/**
	 * Read from the "tag" extra; "3" means supplementing information: onResume sends no request
	 * and onClick only stores the input locally.
	 */
	private String tag;
	// 记录进来时的值
	private String initIdCard = "";
	/**
	 * initIdCard and initIdCardName hold the trimmed field values captured at the end of initView;
	 * onClick uses them to refuse a resubmit when both starting values were invalid and neither
	 * was edited.
	 */
	private String initIdCardName = "";

	/**
	 * Set by disableBtnAfterSubmit; once true, the text watchers keep the button disabled while
	 * both fields still equal submitName and submitIdCard.
	 */
	public boolean hasSubmitOpt = false;
	private String submitName = "";
	private String submitIdCard = "";

	@Override
	public void onClick(View v) {
		// Both values are trimmed before any check, so input made only of spaces counts as empty.
		final String name = mName.getText().toString().trim();
		final String id = mId.getText().toString().trim();
		if (v == mBtnSubmit) {
			// 真实姓名：请输入真实姓名
			if (TextUtils.isEmpty(name)) {
				UIUtils.alertDialog(this, 1, "请输入真实姓名");
			}
			// 请输入您的二代身份证号码
			else if (TextUtils.isEmpty(id)) {
				UIUtils.alertDialog(this, 1, "请输入您的二代身份证号码");
			}
			// 补充信息
			else if ("3".equals(tag)) {
				// In tag "3" mode the input is only stored per user id in shared preferences, with
				// no format check, and the caller gets RESULT_OK.
				SharedPreferencesUtils.saveIouNotIdenName(this, Utility.getAccount(ac).getUserId(), name);
				SharedPreferencesUtils.saveIouNotIdenIdCard(this, Utility.getAccount(ac).getUserId(), id);
				// 补充信息成功 返回之前的activity
				setResult(RESULT_OK);
				finish();
			}
			// 实名认证
			else if (resource == SHIMING) {
				// With resource equal to SHIMING the request goes out right after the empty
				// checks; the 18-digit and name-pattern checks further down are not applied on
				// this path.
				ac.getShiMingAuthorize(getNetworkHelper(), this, name, id);
				disableBtnAfterSubmit(name, id);
			}
			// 做过实名认证后
			else if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
				// payStatus "1" sends using payTxId and disables the button; payStatus "2" opens
				// ExplainZhiMaToPayAc with the values and leaves the button enabled; any other
				// payStatus does nothing.
				if ("1".equals(authWay)) {
					if ("1".equals(payStatus)) {
						ac.sendNewGetZhiMaAuth(getNetworkHelper(), this, payTxId, name, id);
						disableBtnAfterSubmit(name, id);
					} else if ("2".equals(payStatus)) {
						Intent intent = new Intent(this, ExplainZhiMaToPayAc.class);
						intent.putExtra("idCard", id);
						intent.putExtra("idCardName", name);
						startActivity(intent);
					}
				} else if ("2".equals(authWay)) {
					// 要身份认证可用身份证号和姓名，但是后台获取设为空字符串
					if (!TextUtils.isEmpty(tag)) {
						// Without a tag all three string arguments to getZhiMaAuthorize are empty
						// here, unlike the unverified branch below, which passes name and id.
						ac.sendNewGetZhiMaAuth(getNetworkHelper(), this, payTxId, name, id);
					} else {
						ac.getZhiMaAuthorize(getNetworkHelper(), ac, "", "", "");
					}
					disableBtnAfterSubmit(name, id);
				}
			}
			// 没通过实名认证
			else {
				// 记录认证前的信息
				if (!TextUtils.isEmpty(initIdCard) && !IdcardValidatorUtil.isValidatedAllIdcard(initIdCard)) {
					// 初始化的身份证信息跟现在的是相等的
					if (initIdCard.equals(id) && !TextUtils.isEmpty(initIdCardName) && !isRealNameValid(initIdCardName)) {
						// 提示用户更改信息, 重新输入
						// 初始化的姓名跟现在的也相等, 则提示用户
						if (initIdCardName.equals(name)) {
							// Reached only when the starting ID and name both failed validation
							// and neither was changed, so the user is told to edit them instead of
							// seeing the format dialogs.
							ToastUtils.showToast(this, "请修改您的认证信息 再提交认证", false, 0);
							return;
						}
					}
				}

				// 这里排除15位身份证
				// 请您输入正确的18位二代身份证号
				if ((id.length() == 15) || (!IdcardValidatorUtil.isValidatedAllIdcard(id))) {
					// A length of 15 is rejected before the validator is asked, so only
					// 18-character numbers get past; a 15-character number shows this dialog even
					// if the validator would accept it.
					UIUtils.alertDialog(this, 1, "请您输入正确的18位二代身份证号");
				}
				// 请输入您的真实姓名
				else if (!isRealNameValid(name)) {
					UIUtils.alertDialog(this, 1, "请输入您的真实姓名");
				}
				// 认证身份信息
				else {
					// Same routing as the verified branch, but once the format checks have passed;
					// here getZhiMaAuthorize receives name and id when tag is empty.
					if ("1".equals(authWay)) { // 走芝麻认证
						if ("1".equals(payStatus)) {
							ac.sendNewGetZhiMaAuth(getNetworkHelper(), this, payTxId, name, id);
							disableBtnAfterSubmit(name, id);
						} else if ("2".equals(payStatus)) {
							Intent intent = new Intent(this, ExplainZhiMaToPayAc.class);
							intent.putExtra("idCard", id);
							intent.putExtra("idCardName", name);
							startActivity(intent);
						}
					} else if ("2".equals(authWay)) {
						if (!TextUtils.isEmpty(tag)) {
							ac.sendNewGetZhiMaAuth(getNetworkHelper(), this, payTxId, name, id);
						} else {
							ac.getZhiMaAuthorize(getNetworkHelper(), ac, "", name, id);
						}
						disableBtnAfterSubmit(name, id);
					}
				}
			}
		}

	}

	/**
	 * Remembers the values just sent and disables the button; the text watchers compare later
	 * edits with these to decide when to enable it again.
	 */
	private void disableBtnAfterSubmit(String name, String id) {
		submitName = name;
		submitIdCard = id;
		hasSubmitOpt = true;
		mBtnSubmit.setEnabled(false);
	}

	/**
	 * Static handle set in initData and cleared in onDestroy; getInstance returns null while it is
	 * unset.
	 */
	public static User_Certification_Activity sInstance;

	public static synchronized User_Certification_Activity getInstance() {
		return sInstance;
	}

	/**
	 * Routes each response by its exact url string, including the ver query; a url matching no
	 * branch is ignored. Each branch takes response.getData(), reads its "detail" string and
	 * parses that string again.
	 */
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		// 判断身份认证方式
		if ("credit/judge_auth_way.json?ver=2.5.3".equals(urls)) {
			try {
				String detail = new JSONObject(response.getData()).getString("detail");
				JSONObject object = new JSONObject(detail);
				// getString throws JSONException when a key is missing, which the catch turns into
				// a toast; payStatus is read only for authWay "1", and payTxId only when payStatus
				// is "1".
				authWay = object.getString("authWay");
				if ("1".equals(authWay)) {// 芝麻认证
					payStatus = object.getString("payStatus");
					if ("1".equals(payStatus)) {
						payTxId = object.getString("payTxId");
					}
				}
			} catch (JSONException e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// 芝麻认证参数获取
		else if ("credit/get_zhima_auth_params.json?ver=2.5.3".equals(urls)) {
			DataPointUtils.setUmengBuriedPoint(this, "rz_xm", "进入认证下一页");
			try {
				String detail = new JSONObject(response.getData()).getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(detail, ZhiMaAuthorizeRe.class);
				// Result "1" starts the credit request with the app id, scene, param and signature
				// from the response; result "2" opens ZhiMaImageCredit with the user id and the
				// stored status. A null result throws here and ends in the toast.
				if (zhima.getResult().equals("1")) {
					String appId = zhima.getAppId();
					String scene = zhima.getScene();
					String params = zhima.getParam();
					String sign = zhima.getSignature();
					mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene, params, sign, getNetworkHelper());
					mZhiMaAccredit.doCreditRequest();
				} else if (zhima.getResult().equals("2")) {
					Intent intent = new Intent(this, ZhiMaImageCredit.class);
					intent.putExtra("userId", Utility.getAccount(ac).getUserId());
					intent.putExtra("state", Utility.getAccount(ac).getZhima_status());
					startActivity(intent);
				}
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// 芝麻信用认证回调
		else if (urls.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
			DataPointUtils.setUmengBuriedPoint(this, "rz_zm", "芝麻认证成功");
			try {
				String detail = new JSONObject(response.getData()).getString("detail");
				JSONObject result = new JSONObject(detail);
				Account account = Utility.getAccount(ac);
				// Only keys that are present with non-empty values overwrite the stored account,
				// so a partial reply keeps the other saved fields.
				if (result.has("zhimaStatus") && !TextUtils.isEmpty(result.getString("zhimaStatus"))) {
					account.setZhima_status(result.getString("zhimaStatus"));
				}
				if (result.has("score") && !TextUtils.isEmpty(result.getString("score"))) {
					account.setScore(result.getString("score"));
				}
				if (result.has("identification") && !TextUtils.isEmpty(result.getString("identification"))) {
					account.setIdentification(Integer.valueOf(result.getString("identification")));
				}
				if (result.has("id_card") && !TextUtils.isEmpty(result.getString("id_card"))) {
					account.setIdCard(result.getString("id_card"));
				}
				if (result.has("id_card_name") && !TextUtils.isEmpty(result.getString("id_card_name"))) {
					account.setRealname(result.getString("id_card_name"));
				}
				Utility.saveAccount(this, account);
				Toast.makeText(this, "用户认证成功", Toast.LENGTH_LONG).show();

				Intent userCerResult = new Intent(Intent.ACTION_ANSWER);
				// The result is set before finish so that the caller receives
				// USER_CER_SUCCESS_RESPONSE_CODE; the half-second pause runs before finish.
				setResult(USER_CER_SUCCESS_RESPONSE_CODE, userCerResult);

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					finish();
				}
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// 实名认证(鉴定)
		else if (urls.equals("user/get_user_info.json?ver=2.5.3")) {
			DataPointUtils.setUmengBuriedPoint(this, "rz_sm", "实名认证成功");

			try {
				String resultDetail = new JSONObject(response.getData()).getString("detail");
				// 用fastjson解析用户数据
				GetUserInfoResponse getUserInfoResponse = JSON.parseObject(resultDetail, GetUserInfoResponse.class);
				// A null identification keeps the stored value, and empty id_card or id_card_name
				// leave those fields unchanged; the success result and finish still happen when
				// parsing yields null.
				if (getUserInfoResponse != null) {
					Account account = Utility.getAccount(this);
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
				Intent userCerResult = new Intent(Intent.ACTION_ANSWER);
				setResult(USER_CER_SUCCESS_RESPONSE_CODE, userCerResult);
				finish();
			} catch (Exception e) {
				Toast.makeText(this, "系统异常 请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		// 核验后获取用户信息
		else if (urls.equals("credit/verify_udcredit.json?ver=2.5.3")) {
			// The reply body is not read; this reply only triggers sendUserInfor.
			ac.sendUserInfor(this, getNetworkHelper());
		}
		// 按身份证获取芝麻认证参数
		else if ("credit/get_zhima_auth_params_by_idcard.json?ver=2.5.3".equals(urls)) {
			DataPointUtils.setUmengBuriedPoint(this, "rz_xm", "进入认证下一页");
			try {
				String resultDetail = new JSONObject(response.getData()).getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(resultDetail, ZhiMaAuthorizeRe.class);

				// Unlike the other params branch, the result is compared through "1".equals, so a
				// null result falls into the final else and shows the update-app toast.
				if ("1".equals(zhima.getResult())) {
					String appId = zhima.getAppId();
					String scene = zhima.getScene();
					String params = zhima.getParam();
					String sign = zhima.getSignature();
					mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene, params, sign, getNetworkHelper());
					mZhiMaAccredit.doCreditRequest();
				} else if ("2".equals(zhima.getResult())) {
					Toast.makeText(this, "今日芝麻信用分认证的试用名额已用完不足", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "当前app版本太老 请更新app至最新版本", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void initTop() {
		getActionBar().setTitle("用户认证");
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		// 如果传过来信息, 则显示传过来的信息
		if (!TextUtils.isEmpty(getIntent().getStringExtra("realName"))) {
			mName.setText(getIntent().getStringExtra("realName"));
		} else {
			mName.setText(Utility.getAccount(this).getRealname());
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("idCard"))) {
			mId.setText(getIntent().getStringExtra("idCard"));
		} else {
			mId.setText(Utility.getAccount(this).getIdCard());
		}

		tag = getIntent().getStringExtra("tag");
		// 类型不为空 则隐藏掉提交
		if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
			// A non-empty type extra hides the submit button, so the screen can only be viewed.
			mBtnSubmit.setVisibility(View.GONE);
		} else {
			mBtnSubmit.setVisibility(View.VISIBLE);
		}
		// 补充信息
		if ("3".equals(tag)) {
			// In tag "3" mode the fields stay as they are and the button is enabled whatever they
			// contain.
			getActionBar().setTitle("补充信息");
			mNote.setText("请填写本人的真实信息");
			mBtnSubmit.setText("确定");
			mBtnSubmit.setEnabled(true);
		}
		// 做过实名认证后
		else if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
			// A verified account gets both fields locked and greyed, while the button stays
			// enabled so onClick can run the verified branch.
			mName.setFocusable(false);
			mName.setFocusableInTouchMode(false);
			mId.setFocusable(false);
			mId.setFocusableInTouchMode(false);
			mName.setTextColor(getResources().getColor(R.color.text_grey));
			mId.setTextColor(getResources().getColor(R.color.text_grey));
			mNote.setText("身份信息已通过认证");
			mBtnSubmit.setEnabled(true);
		}
		// 没做过实名认证
		else {
			mName.setFocusableInTouchMode(true);
			mName.setFocusable(true);
			mId.setFocusableInTouchMode(true);
			mId.setFocusable(true);
			mNote.setText("请填写本人的真实信息");
			mName.setTextColor(getResources().getColor(R.color.text_dark1c));
			mId.setTextColor(getResources().getColor(R.color.text_dark1c));
			// 如果信息完整, 且通过身份证完整性验证认证和姓名完整性验证, 则让点击按钮事件可用, 否则不能用
			if(!TextUtils.isEmpty(mName.getText().toString())
					&& !TextUtils.isEmpty(mId.getText().toString())
					&& mId.getText().toString().length() != 15
					&& IdcardValidatorUtil.isValidatedAllIdcard(mId.getText().toString())
					&& isRealNameValid(mName.getText().toString())){
				// The starting state uses the same checks as the text watchers: both fields are
				// non-empty, the ID is not 15 characters, the validator accepts it and the name
				// matches the pattern.
				mBtnSubmit.setEnabled(true);
			} else{
				mBtnSubmit.setEnabled(false);
			}

		}

		// Captured after the fields are filled, so they hold whatever came from the extras or the
		// account.
		if (!TextUtils.isEmpty(mId.getText().toString())) {
			initIdCard = mId.getText().toString().trim();
		}

		if (!TextUtils.isEmpty(mName.getText().toString())) {
			initIdCardName = mName.getText().toString().trim();
		}

		mBtnSubmit.setOnClickListener(this);

		// The watchers are added only after the setText calls above, so filling the fields does
		// not run their checks; the check in initView sets the starting state instead.
		setOnTextChange();

	}

	/**
	 * Both watchers run the same logic on each edit of either field, so the button follows both
	 * fields together. Example: after a submit of a given name and ID, retyping the same values
	 * keeps the button disabled, while changing one character enables it.
	 */
	private void setOnTextChange() {
		// 认证身份
		mId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果信息完整, 且通过身份证完整性验证认证和姓名完整性验证并且这次输入信息不是重复相同的信息, 则让点击按钮事件可用, 否则不能用
				if (!TextUtils.isEmpty(mName.getText().toString()) && !TextUtils.isEmpty(mId.getText().toString()) && mId.getText().toString().length() != 15
						&& IdcardValidatorUtil.isValidatedAllIdcard(mId.getText().toString()) && isRealNameValid(mName.getText().toString())) {

					if (!hasSubmitOpt) {
						mBtnSubmit.setEnabled(true);
					} else {
						// 已经用过 或已经 点击过一次  判断输入信息是否改变
						if (submitName.equals(mName.getText().toString().trim()) && submitIdCard.equals(mId.getText().toString().trim())) {
							mBtnSubmit.setEnabled(false);
						} else {
							mBtnSubmit.setEnabled(true);
						}
					}
				} else {
					mBtnSubmit.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		// 认证姓名
		mName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果信息完整, 且通过身份证完整性验证认证和姓名完整性验证并且这次输入信息不是重复相同的信息, 则让点击按钮事件可用, 否则不能用
				if (!TextUtils.isEmpty(mName.getText().toString()) && !TextUtils.isEmpty(mId.getText().toString()) && mId.getText().toString().length() != 15
						&& IdcardValidatorUtil.isValidatedAllIdcard(mId.getText().toString()) && isRealNameValid(mName.getText().toString())) {
					if (!hasSubmitOpt) {
						mBtnSubmit.setEnabled(true);
					} else {
						// 已经用过 或已经 点击过一次  判断输入信息是否改变
						if (submitName.equals(mName.getText().toString().trim()) && submitIdCard.equals(mId.getText().toString().trim())) {
							mBtnSubmit.setEnabled(false);
						} else {
							mBtnSubmit.setEnabled(true);
						}
					}
				} else {
					mBtnSubmit.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
	}

	@Override
	public void initData() {
		sInstance = this;
		if (getIntent() != null && getIntent().hasExtra(EXTRA_RESOURCE)) {
			// Without the extra, resource keeps its default 0, which does not equal SHIMING.
			resource = getIntent().getIntExtra(EXTRA_RESOURCE, -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the event; no result is set here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// 如果不是补充信息 判断认证方式
		if (!"3".equals(tag)) { // 没有补充信息再调
			// Runs on every resume, so authWay and payStatus are fetched again after the user
			// returns from ExplainZhiMaToPayAc or another screen.
			ac.sendJudgeAuthPay(ac, getNetworkHelper());
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Every activity result is handed to CreditApp.onActivityResult; nothing else in this
		// class handles results.
		CreditApp.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 真实姓名的完整性验证
	 *
	 * @param name 姓名
	 * @return true (符合), false(不符合)
	 */
	private boolean isRealNameValid(final String name) {
		boolean isValid = false;
		if (TextUtils.isEmpty(name)) {
			isValid = false;
		} else {
			// 利用正则表达式进行判断
			Pattern p = Pattern.compile("[\u4E00-\u9FA5\u00B7]{2,20}");
			Matcher m = p.matcher(name);
			isValid = m.matches();
		}
		return isValid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handle after super.onDestroy makes getInstance return null once this
		// screen is gone.
		sInstance = null;
	}
}
