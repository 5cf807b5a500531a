/*
 * Collects the fields of a public loan request (purpose, amount, term, job identity and city) and
 * hands their codes to ProfileInforAc. Option lists and server-side defaults arrive as JSON in
 * onDataChanged, keyed by request URL, and fill parallel name/code arrays. Each field's row opens
 * a single-choice dialog driven by one of four listener objects, whose stored index keeps the last
 * choice checked. The purpose choice lives in static ConstantUtils fields shared with other
 * screens, so onResume, setBack and the create-success branch all read or reset it. A TextWatcher
 * on the five text views enables the Next button only when all of them show text.
 */
package com.fenvaza.mill.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.http.response.model.JobIdentityResponse;
import com.fenvaza.mill.http.response.model.LoanMoneyResponse;
import com.fenvaza.mill.http.response.model.TimeLimitResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.user.CreditInfoSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.LogUtil;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.WheelNormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_create_public_iou)
public class CreatePublicIou_Activity extends NewBaseActivity {

	@ContentWidget(R.id.btn_off_hint)
	private ImageButton mBtnOffHint;

	@ContentWidget(R.id.ll_top_hint)
	private LinearLayout mTopHint;

	@ContentWidget(R.id.create_iou_tv_reason)
	private TextView mTvReason;

	@ContentWidget(R.id.create_iou_et_money)
	private TextView mTvMoney;

	@ContentWidget(R.id.create_iou_tv_time)
	private TextView mTvTime;

	@ContentWidget(R.id.current_loc)
	private TextView mTvCurLoc;

	@ContentWidget(R.id.create_iou_tv_job)
	private TextView mTvJob;

	@ContentWidget(R.id.create_iou_layout_time_limit)
	private RelativeLayout mLayoutTimeLimit;

	@ContentWidget(R.id.create_iou_layout_reason)
	private RelativeLayout mLayoutReason;

	@ContentWidget(R.id.create_iou_layout_job)
	private RelativeLayout mRlJob;

	@ContentWidget(R.id.rl_loc)
	private RelativeLayout mRlLoc;

	@ContentWidget(R.id.create_btn_next)
	private Button mBtnNext;

	/**
	 * Raw strings from the "purpose" section of the entry response; purpose_list is the JSON array
	 * text that gets parsed into purposes and purposesCode.
	 */
	private String purpose_list, purpose_desc;

	/**
	 * Parallel arrays: purposes[i] is the label shown in the dialog and purposesCode[i] the code
	 * sent onward, so both must be built together and have the same length.
	 */
	private String[] purposes;
	private String[] purposesCode;
	/**
	 * Term labels and codes from the "time_limit" section, despite the field names; the term
	 * dialog indexes both arrays with the same position.
	 */
	private String[] areas;
	private String[] areasCode;
	/**
	 * Amount labels and codes from the "money" section, built in the same loop so positions line
	 * up.
	 */
	private String[] moneys;
	private String[] moneysCode;
	/**
	 * Job identity labels and codes from the "job_identity" section.
	 */
	private String[] jobs;
	private String[] jobsCode;

	private List<JobIdentityResponse> mJobIdentityResponseList;

	/**
	 * Each code is set either from the server's c_code default or from a dialog choice; these
	 * codes, not the labels, are passed as extras in toNewCreditInfo.
	 */
	private String selectedMoneyCode;
	private String selectedTimeCode;
	private String selectedJobCode;

	/**
	 * address is the city shown in mTvCurLoc; identifyType comes from the entry response and is
	 * forwarded as an extra; authWay comes from the judge_auth_way response.
	 */
	private String address, authWay, identifyType;
	private boolean isChanged = false;
	/**
	 * Filled only from the judge_auth_way response: payStatus when authWay is "1", and payTxId
	 * only when payStatus is also "1".
	 */
	private String payStatus;
	private String payTxId;

	private SweetAlertDialog dialog;
	private WheelNormalDialog mWheelCredit;

	/**
	 * Static handle to the live screen: set in initTop and set back to null in onDestroy, so it is
	 * null whenever no instance is alive.
	 */
	public static CreatePublicIou_Activity intance;

	/**
	 * Request codes that onActivityResult uses to tell the city picker's result from the next
	 * step's result; any other code goes to CreditApp.
	 */
	private static final int REQ_LOC = 2;
	private static final int REQ_CREATE = 3;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("申请贷款");
		// Stores this instance in the static field that onDestroy clears.
		intance = this;
		DataPointUtils.setUmengBuriedPoint(this, "gc_sq", "申请贷款");
	}

	@Override
	public void initView() {

		// The reply comes back through onDataChanged, which matches it by URL string.
		ac.sendPublicConfigRequest(getNetworkHelper(), this);

		mLayoutTimeLimit.setOnClickListener(this);
		mLayoutReason.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mTvMoney.setOnClickListener(this);
		mBtnOffHint.setOnClickListener(this);
		mRlLoc.setOnClickListener(this);
		mRlJob.setOnClickListener(this);

		mWheelCredit = new WheelNormalDialog(this);
	}

	@Override
	public void initData() {
		// Watchers are attached before the first check, so the button starts disabled and is
		// re-checked on every later text change.
		setEditText();
		checkSubmitButtonStatus();
	}

	private void setEditText() {

		// A city already held in ConstantUtils pre-fills the location; since address is then
		// non-empty, the server's local_city is ignored later in onDataChanged.
		if (!TextUtils.isEmpty(ConstantUtils.city)) {
			DataPointUtils.setUmengBuriedPoint(this, "gc_wz", "获取位置信息");
			address = ConstantUtils.city;
			mTvCurLoc.setText(address);
		}

		// One shared watcher on all five text views: any change, including ones made in code,
		// re-runs checkSubmitButtonStatus.
		TextWatcher txtWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				checkSubmitButtonStatus();

			}
		};
		mTvReason.addTextChangedListener(txtWatcher);
		mTvMoney.addTextChangedListener(txtWatcher);
		mTvTime.addTextChangedListener(txtWatcher);
		mTvJob.addTextChangedListener(txtWatcher);
		mTvCurLoc.addTextChangedListener(txtWatcher);

	}

	/**
	 * Each listener is kept in a field so its index survives between dialog openings and is passed
	 * as the checked item; e.g. choosing the third purpose sets index 2, and the next opening
	 * shows item 2 already checked.
	 */
	private LoanPurposesOnClick loanPurposesOnClick = new LoanPurposesOnClick(0);

	/**
	 * Writes the chosen purpose into the static ConstantUtils fields rather than a field of this
	 * class, which is what lets onResume restore it.
	 */
	class LoanPurposesOnClick implements DialogInterface.OnClickListener {

		private int index;

		public LoanPurposesOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			DataPointUtils.setUmengBuriedPoint(CreatePublicIou_Activity.this, "gc_yt", "选择借款用途");
			setIndex(whichButton);
			// For single-choice items whichButton is the list position, so it indexes the code and
			// label arrays directly; the label goes into both the title and the description.
			ConstantUtils.stagesMd = purposesCode[index];
			ConstantUtils.stagesMdTitle = purposes[index];
			ConstantUtils.stagesDesc = purposes[index];
			mTvReason.setTextColor(getResources().getColor(R.color.text_dark1c));
			mTvReason.setText(ConstantUtils.stagesMdTitle);
			dialog.dismiss();
		}

	}

	/**
	 * Keeps the chosen job code in selectedJobCode, which is what the Next button's validation
	 * checks, not the job text.
	 */
	private JobIdentityOnClick jobIdentityOnClick = new JobIdentityOnClick(0);

	class JobIdentityOnClick implements DialogInterface.OnClickListener {

		private int index;

		public JobIdentityOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			// jobs and jobsCode must share positions, since the same index reads both.
			selectedJobCode = jobsCode[whichButton];
			mTvJob.setTextColor(getResources().getColor(R.color.text_dark1c));
			mTvJob.setText(jobs[whichButton]);
			dialog.dismiss();
		}

	}

	/**
	 * Holds the chosen term; its index also picks the checked row the next time the term dialog
	 * opens.
	 */
	private TimeLimitOnClick timeLimitOnClick = new TimeLimitOnClick(0);

	class TimeLimitOnClick implements DialogInterface.OnClickListener {
		private int index;

		public TimeLimitOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			DataPointUtils.setUmengBuriedPoint(CreatePublicIou_Activity.this, "gc_qx", "选择借款期限");
			setIndex(whichButton);
			mTvTime.setText("");
			mTvTime.setVisibility(View.VISIBLE);
			mTvTime.setTextColor(getResources().getColor(R.color.text_dark1c));
			mTvTime.setText(areas[index]);

			// The code, not the label, is what toNewCreditInfo sends.
			selectedTimeCode = areasCode[index];
			dialog.dismiss();
		}
	}

	/**
	 * Holds the chosen amount; the label goes into mTvMoney and the code into selectedMoneyCode.
	 */
	private LoanMoneyOnClick loanMoneyOnClick = new LoanMoneyOnClick(0);

	class LoanMoneyOnClick implements DialogInterface.OnClickListener {
		private int index;

		public LoanMoneyOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			DataPointUtils.setUmengBuriedPoint(CreatePublicIou_Activity.this, "gc_je", "选择借款金额");
			setIndex(whichButton);
			selectedMoneyCode = moneysCode[index];
			mTvMoney.setText(moneys[index]);
			dialog.dismiss();
		}
	}

	/**
	 * Replaced wholesale by the parsed "money" list in onDataChanged; the list only supplies names
	 * and codes for moneys and moneysCode.
	 */
	private ArrayList<LoanMoneyResponse> mLoanMonry = new ArrayList<LoanMoneyResponse>();

	/**
	 * Dispatches on view identity; each picker row builds a new dialog from the current arrays and
	 * its listener's saved index.
	 */
	@Override
	public void onClick(View v) {

		if (v == mLayoutTimeLimit) {
			AlertDialog ad = new AlertDialog.Builder(this). // 选择时间期限
					setSingleChoiceItems(areas, timeLimitOnClick.getIndex(), timeLimitOnClick).create();
			ad.show();

		} else if (v == mRlLoc) {
			Intent intent = new Intent(CreatePublicIou_Activity.this, SelectCityAc.class);
			// The chosen city comes back in onActivityResult under REQ_LOC.
			intent.putExtra("selectCityType", 3);
			startActivityForResult(intent, REQ_LOC);

		} else if (v == mLayoutReason) {
			AlertDialog purposeAd = new AlertDialog.Builder(this).setSingleChoiceItems(purposes,
					loanPurposesOnClick.getIndex(), loanPurposesOnClick).create();
			purposeAd.show();

		} else if (v == mRlJob) {
			AlertDialog purposeAd = new AlertDialog.Builder(this).// 职业身份
					setSingleChoiceItems(jobs, jobIdentityOnClick.getIndex(), jobIdentityOnClick).create();
			purposeAd.show();

		} else if (v == mBtnNext) {
			// 如果借款金额为空 或者 借款原因为空提示不能为空
			if (TextUtils.isEmpty(mTvReason.getText().toString())
					|| "打动朋友的永远是您的诚意！".equals(mTvReason.getText().toString())) {
				ToastUtils.showToast(this, "借款目的不能为空", false, Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(mTvMoney.getText().toString())) {
				ToastUtils.showToast(this, "金额不能为空", false, Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(mTvTime.getText().toString())) {
				ToastUtils.showToast(this, "借款期限不能为空", false, Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(mTvCurLoc.getText())) {
				ToastUtils.showToast(this, "请先获取地理位置", false, Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(selectedJobCode)) {
				ToastUtils.showToast(this, "职业身份不能为空", false, Toast.LENGTH_SHORT);
			} else {
				// Reached only when every field has passed.
				toNewCreditInfo();
			}
		} else if (v == mTvMoney) {
			AlertDialog moneyAd = new AlertDialog.Builder(this). // 借款金额
					setSingleChoiceItems(moneys, loanMoneyOnClick.getIndex(), loanMoneyOnClick).create();
			moneyAd.show();
		} else if (v == mBtnOffHint) {
			// Hides the top hint bar for the rest of this screen's life.
			mTopHint.setVisibility(View.GONE);
		}

	}

	private void publish() {
		ac.sendCreatePublicIourRequest(this, getNetworkHelper(), ConstantUtils.stagesMd,
				selectedMoneyCode, selectedTimeCode, ConstantUtils.province, ConstantUtils.city,
				ConstantUtils.district, ConstantUtils.stagesDesc);
	}

	/**
	 * Sends codes for purpose, amount, term and job, but the city as its display text; started for
	 * a result so a successful next step also closes this screen.
	 */
	private void toNewCreditInfo() {
		DataPointUtils.setUmengBuriedPoint(this, "gc_xyb", "下一步");
		Intent intent = new Intent(this, ProfileInforAc.class);

		intent.putExtra("reason", ConstantUtils.stagesMd);
		intent.putExtra("money", selectedMoneyCode);
		intent.putExtra("time_limit", selectedTimeCode);
		intent.putExtra("city", mTvCurLoc.getText().toString());
		intent.putExtra("identifyType", identifyType);
		intent.putExtra("jobIdentity", selectedJobCode);
		intent.putExtra("tag", "1");
		// Marks this screen as the origin through the CreditInfoSourceEnum key.
		intent.putExtra(CreditInfoSourceEnum.KEY, CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal);
		startActivityForResult(intent, REQ_CREATE);
	}

	private void showDialog() {
		dialog = new SweetAlertDialog(this, 4);

		dialog.setTitleText("先完善认证信息，才能发布借款需求").setConfirmText("去完善").showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Intent intent = new Intent(CreatePublicIou_Activity.this, User_Certification_Activity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Restores the purpose label from the static fields each time the screen returns. After a
	 * successful create these are empty strings, not null, so the label is set to empty text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ConstantUtils.stagesMd != null) {
			mTvReason.setTextColor(getResources().getColor(R.color.text_dark1c));
			mTvReason.setText(ConstantUtils.stagesMdTitle);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			setBack();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Clears only stagesDesc; stagesMd and stagesMdTitle stay set, so a later instance of this
	 * screen shows the old purpose again in onResume.
	 */
	private void setBack() {

		if (!TextUtils.isEmpty(ConstantUtils.stagesDesc)) {
			ConstantUtils.stagesDesc = null;
		}
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
		}
		// setBack has already called finish, so returning true keeps the default back handling
		// from running a second time.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Routes each response by its exact URL string, version query included. Any parse failure,
	 * such as a missing key making getString throw, is logged and shown as a generic error toast.
	 */
	@Override
	public void onDataChanged(ResponseBean responseBean, String urlString) {
		try {
			if (urlString.equals("loanOrder/create_public_loan_order.json?ver=2.5.3")) {
				DataPointUtils.setUmengBuriedPoint(this, "gc_xinzeng", "创建公开借条成功埋点");

				// Resets the shared purpose state after a successful create so the next request
				// starts blank; stagesIndex goes to -1.
				ConstantUtils.addPublic = true;
				ConstantUtils.stagesDesc = "";
				ConstantUtils.stagesMd = "";
				ConstantUtils.stagesMdTitle = "";
				ConstantUtils.stagesIndex = -1;
				String data = responseBean.getData();
				// "data" is a JSON object whose "detail" field is itself a JSON string, so it is
				// parsed a second time to reach "id".
				JSONObject jsonObj = new JSONObject(data);
				String detail = jsonObj.getString("detail");

				JSONObject json = new JSONObject(detail);
				String id = json.getString("id");
				CreateIouSuccess(id);
			} else if (urlString.equals("loanOrder/create_public_loan_order_entry.json?ver=2.5.3")) {
				// Starts the user info request; its reply is handled by the last branch of this
				// method.
				ac.sendUserInfor(this, getNetworkHelper());
				String data = responseBean.getData();
				JSONObject jsonObj = new JSONObject(data);
				String detail = jsonObj.getString("detail");

				JSONObject json = new JSONObject(detail);
				identifyType = json.getString("identify_type");
				String purpose = json.getString("purpose");
				JSONObject purposeJSONObject = new JSONObject(purpose);

				purpose_desc = purposeJSONObject.getString("desc");
				purpose_list = purposeJSONObject.getString("list");
				// Each section (purpose, money, time_limit, job_identity) has the same shape: an
				// optional c_code/c_value default plus a "list". The default is applied only when
				// both keys exist and both values are non-empty.
				if (purposeJSONObject.has("c_code") && purposeJSONObject.has("c_value")) {
					String reason = purposeJSONObject.getString("c_code");
					String reasonstr = purposeJSONObject.getString("c_value");
					if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(reasonstr)) {
						ConstantUtils.stagesMd = reason;
						ConstantUtils.stagesMdTitle = reasonstr;
						ConstantUtils.stagesDesc = reasonstr;
						mTvReason.setTextColor(getResources().getColor(R.color.text_dark1c));
						mTvReason.setText(ConstantUtils.stagesMdTitle);
					}
				}

				List<TimeLimitResponse> loanPurposeResponseList = JSON.parseArray(purpose_list,
						TimeLimitResponse.class);
				purposes = new String[loanPurposeResponseList.size()];
				purposesCode = new String[loanPurposeResponseList.size()];
				// Fills both arrays and moves the listener's index to the entry whose code matches
				// the current selection; e.g. codes ["A","B","C"] with stagesMd "B" set index 1.
				// With no match the index keeps its old value, 0 at first.
				for (int i = 0; i < loanPurposeResponseList.size(); i++) {
					purposes[i] = loanPurposeResponseList.get(i).name;
					purposesCode[i] = loanPurposeResponseList.get(i).code;
					// 传递值的时候对比用的
					if (!TextUtils.isEmpty(ConstantUtils.stagesMd)) {
						if (purposesCode[i].equals(ConstantUtils.stagesMd)) {
							loanPurposesOnClick.index = i;
						}
					}
				}

				// 借款金额
				JSONObject loanMoney = new JSONObject(json.getString("money"));
				String moneyList = loanMoney.getString("list");
				if (loanMoney.has("c_code") && loanMoney.has("c_value")) {
					String money = loanMoney.getString("c_code");
					String moneystr = loanMoney.getString("c_value");
					if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(moneystr)) {
						selectedMoneyCode = money;
						mTvMoney.setTextColor(getResources().getColor(R.color.text_dark1c));
						mTvMoney.setText(moneystr);
					}
				}
				// Same pattern as the purpose list: arrays are rebuilt and the amount listener's
				// index points at selectedMoneyCode.
				mLoanMonry = (ArrayList<LoanMoneyResponse>) JSON.parseArray(moneyList, LoanMoneyResponse.class);
				moneys = new String[mLoanMonry.size()];
				moneysCode = new String[mLoanMonry.size()];
				for (int i = 0; i < mLoanMonry.size(); i++) {
					moneys[i] = mLoanMonry.get(i).name;
					moneysCode[i] = mLoanMonry.get(i).code;

					// 传递值的时候对比用的
					if (!TextUtils.isEmpty(selectedMoneyCode)) {
						if (moneysCode[i].equals(selectedMoneyCode)) {
							loanMoneyOnClick.index = i;
						}
					}
				}

				// 期限
				JSONObject timeLimitJSONObject = new JSONObject(json.getString("time_limit"));
				// The default term is applied before the list is parsed, so the loop below can
				// match selectedTimeCode to a position.
				if (timeLimitJSONObject.has("c_code") && timeLimitJSONObject.has("c_value")) {
					String time = timeLimitJSONObject.getString("c_code");
					String timeStr = timeLimitJSONObject.getString("c_value");

					if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(timeStr)) {
						selectedTimeCode = time;
						mTvTime.setTextColor(getResources().getColor(R.color.text_dark1c));
						mTvTime.setText(timeStr);
					}
				}
				String timeList = timeLimitJSONObject.getString("list");
				List<TimeLimitResponse> timeLimitResponseList = JSON.parseArray(timeList, TimeLimitResponse.class);
				areas = new String[timeLimitResponseList.size()];
				areasCode = new String[timeLimitResponseList.size()];
				for (int i = 0; i < timeLimitResponseList.size(); i++) {
					areas[i] = timeLimitResponseList.get(i).name;
					areasCode[i] = timeLimitResponseList.get(i).code;

					// 传递值的时候对比用的
					if (!TextUtils.isEmpty(selectedTimeCode)) {
						if (areasCode[i].equals(selectedTimeCode)) {
							timeLimitOnClick.index = i;
						}
					}
				}

				// 工作身份
				String jobIdentity = json.getString("job_identity");
				JSONObject jobIdentityObject = new JSONObject(jobIdentity);
				// A job default sets both selectedJobCode and the label, which satisfies both the
				// button check and the Next validation.
				if (jobIdentityObject.has("c_code") && jobIdentityObject.has("c_value")) {
					String jobCode = jobIdentityObject.getString("c_code");
					String jobValue = jobIdentityObject.getString("c_value");
					if (!TextUtils.isEmpty(jobCode) && !TextUtils.isEmpty(jobValue)) {
						selectedJobCode = jobCode;
						mTvJob.setText(jobValue);
					}
				}
				String jobList = jobIdentityObject.getString("list");
				mJobIdentityResponseList = JSON.parseArray(jobList, JobIdentityResponse.class);
				jobs = new String[mJobIdentityResponseList.size()];
				jobsCode = new String[mJobIdentityResponseList.size()];
				// Matches selectedJobCode to its position so the job dialog opens with the default
				// checked.
				for (int i = 0; i < mJobIdentityResponseList.size(); i++) {
					jobs[i] = mJobIdentityResponseList.get(i).name;
					jobsCode[i] = mJobIdentityResponseList.get(i).code;

					// 传递值的时候对比用的
					if (!TextUtils.isEmpty(selectedJobCode)) {
						if (jobsCode[i].equals(selectedJobCode)) {
							jobIdentityOnClick.index = i;
						}
					}
				}
				// The server's city is used only when no city was set earlier from
				// ConstantUtils.city.
				if (TextUtils.isEmpty(address) && json.has("local_city")) {
					String local_city = json.getString("local_city");
					if (!TextUtils.isEmpty(local_city)) {
						address = local_city;
						mTvCurLoc.setTextColor(getResources().getColor(R.color.text_dark1c));
						mTvCurLoc.setText(address);
					}
				}

			} else if (urlString.equals("credit/judge_auth_way.json?ver=2.5.3")) {
				JSONObject jsonObj = new JSONObject(responseBean.getData());
				String detail = jsonObj.getString("detail");

				JSONObject json = new JSONObject(detail);
				authWay = json.getString("authWay");
				// The detail string is parsed again for each nested read; payTxId is read only
				// when authWay and payStatus are both "1".
				if (authWay.equals("1")) {
					payStatus = new JSONObject(detail).getString("payStatus");
					if (payStatus.equals("1")) {
						payTxId = new JSONObject(detail).getString("payTxId");
					}
				}
			} else if ("user/get_user_info.json?ver=2.5.3".equals(urlString)) {
				JSONObject jsonObj = new JSONObject(responseBean.getData());
				String resultDetail = jsonObj.getString("detail");
				// Copies the returned user fields into the stored Account and writes it back
				// through Utility.saveAccount.
				GetUserInfoResponse getUserInfoResponse = JSON.parseObject(resultDetail, GetUserInfoResponse.class);
				if (getUserInfoResponse != null) {
					Account account = Utility.getAccount(ac);
					account.setCredit_manager_status(getUserInfoResponse.credit_manager_status);
					account.setIf_push(getUserInfoResponse.if_push);
					account.setCity(getUserInfoResponse.city);
					account.setCity_num(getUserInfoResponse.city_num);
					account.setManager_tag(getUserInfoResponse.manager_tag);
					account.setIdentification(getUserInfoResponse.identification);

					account.setRealname(getUserInfoResponse.id_card_name);
					account.setIdCard(getUserInfoResponse.id_card);

					Utility.saveAccount(ac, account);
				} else {
					// With no parsed result the stored Account is left unchanged.
					Log.d("借条广场", "获取用户信息结果为null" + " " + "creditManagerStatus静态变量仍为空串");
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			ToastUtils.showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Opens the success screen with the new order id and closes this one, so back does not return
	 * to the filled form.
	 */
	public void CreateIouSuccess(String id) {

		Intent intent = new Intent(this, CreatePublicIouSuccessActivity.class);
		intent.putExtra("extra_id", id);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city picker's result is taken only with result code 9; an empty "filterAddress"
		// leaves the current city in place.
		if (requestCode == REQ_LOC) {
			if (resultCode == 9) {
				String result = data.getStringExtra("filterAddress");
				if (!TextUtils.isEmpty(result)) {
					address = result;
					mTvCurLoc.setText(address);
				}
			}
		} else if (requestCode == REQ_CREATE) {
			// A RESULT_OK from the next step closes this screen as well; any other result keeps
			// the form open.
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else {
			// Any request code other than the two above is handed to CreditApp.onActivityResult.
			CreditApp.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * All five views must show non-empty text, location included. Any blank one disables Next, so
	 * the validation in onClick only runs once every field has a value.
	 */
	private void checkSubmitButtonStatus() {
		if (TextUtils.isEmpty(mTvReason.getText())
				|| TextUtils.isEmpty(mTvMoney.getText())
				|| TextUtils.isEmpty(mTvTime.getText())
				|| TextUtils.isEmpty(mTvCurLoc.getText())
				|| TextUtils.isEmpty(mTvJob.getText())) {
			mBtnNext.setEnabled(false);
		} else {
			mBtnNext.setEnabled(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so it never points at a destroyed activity.
		intance = null;
	}

}
