/*
 * Runs the screen for creating a loan request between acquaintances. The user enters an amount,
 * picks a term from a preset dialog or types a number of days, and enters an interest amount; the
 * screen shows the implied annual rate and submits the request. The term can sit in two places:
 * daysHintView holds a chosen preset such as "30天", and loanDaysInput holds typed days with a
 * trailing "天". Rate display and submission both prefer the typed days. The loan
 * reason travels through the static ConstantUtils.stagesReason, which is shown in onResume and
 * cleared whenever the screen closes.
 */
package com.fenvaza.mill.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.InputToolUtils;
import com.fenvaza.mill.utils.StringUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import org.json.JSONObject;

/**
 * 创建熟人借款请求
 */
@ContentView(R.layout.activity_create_iou_103)
public class CreateIou_103_Activity extends NewBaseActivity {
	/**
	 * Static handle on the most recently initialised screen, assigned in initTop.
	 */
	public static CreateIou_103_Activity instance = null;
	@ContentWidget(R.id.loan_amount_input)
	private EditText loanAmountInput;
	@ContentWidget(R.id.loan_duration_input)
	EditText loanDaysInput;
	@ContentWidget(R.id.layout_stages)
	private RelativeLayout stagesLayout;
	@ContentWidget(R.id.stages_days_hint)
	TextView daysHintView;
	@ContentWidget(R.id.interest_rate_input)
	EditText interestRateInput;
	@ContentWidget(R.id.rate_result)
	TextView rateResultView;
	@ContentWidget(R.id.icon_help)
	private ImageView helpIcon;
	@ContentWidget(R.id.layout_iou_reason)
	private RelativeLayout reasonLayout;
	/** 借款原因 **/
	@ContentWidget(R.id.layout_iou_reason_text)
	private TextView reasonText;
	@ContentWidget(R.id.layout_iou_memo)
	private EditText memoInput;
	@ContentWidget(R.id.submit)
	private Button submitButton;
	/**
	 * True while a handler rewrites an input with setText, which fires that field's TextWatchers
	 * again; every exit path of setAmount, setDays and onInterestChanged sets it back to false.
	 */
	boolean isUpdating = false;// 防止递归
	/**
	 * Keeps the last chosen index, so reopening the dialog preselects the previous choice.
	 */
	private OnChoiceStagesListener stagesListener = new OnChoiceStagesListener();
	/**
	 * 年化利率值
	 */
	public String rateValue = "";

	/**
	 * Indexes 0 to 8 line up with daysItems; index 9 is the custom entry that switches to typed
	 * days.
	 */
	String[] stagesItems = { "7天", "15天", "1个月", "2个月", "3个月     年化利率最多36%", "4个月     年化利率最多36%",
			"5个月     年化利率最多36%", "6个月     年化利率最多36%", "12个月    年化利率最多36%", "自己定" };
	/**
	 * Preset terms written into daysHintView; each ends in one "天", which the parsers drop with
	 * length() - 1.
	 */
	String[] daysItems = { "7天", "15天", "30天", "60天", "90天", "120天", "150天", "180天", "360天" };

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("创建熟人借款请求");
		instance = this;
	}

	@Override
	public void initView() {
		stagesLayout.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		reasonLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		addTextWatchers();
	}

	private void addTextWatchers() {
		loanAmountInput.addTextChangedListener(new LoanAmountWatcher(this));
		loanDaysInput.addTextChangedListener(new LoanDaysWatcher(this));
		interestRateInput.addTextChangedListener(new InterestRateWatcher(this));
	}

	/**
	 * 将年化利率结果显示到界面
	 */
	final void refreshRate() {
		// The term counts as known when a preset is shown (hint text without "借款") or days were
		// typed. The term, interest and amount must all be non-empty; otherwise the placeholder is
		// shown in the divider colour.
		if (((!TextUtils.isEmpty(daysHintView.getText().toString()) && !daysHintView.getText().toString().contains("借款"))
				|| !TextUtils.isEmpty(loanDaysInput.getText().toString()))
				&& !TextUtils.isEmpty(interestRateInput.getText().toString())
				&& !TextUtils.isEmpty(loanAmountInput.getText().toString())) {
			// Dots and commas are removed before parsing, so this only tests that some digit is
			// non-zero: "0.50" becomes 50 > 0. A zero amount shows the placeholder.
			if (Double.parseDouble(loanAmountInput.getText().toString().replace(".", "").replace(",", "")) > 0) {
				// Typed days win over the preset here; "30天" is cut to "30" before calculateRate.
				if (!TextUtils.isEmpty(loanDaysInput.getText().toString())) {
					rateValue = calculateRate(loanAmountInput.getText().toString(),
							loanDaysInput.getText().toString().substring(0,
									loanDaysInput.getText().toString().length() - 1),
							interestRateInput.getText().toString());

				} else {
					rateValue = calculateRate(loanAmountInput.getText().toString(),
							daysHintView.getText().toString().substring(0,
									daysHintView.getText().toString().length() - 1),
							interestRateInput.getText().toString());

				}
				rateResultView.setTextColor(getResources().getColor(R.color.share_text_blue));
				rateResultView.setText(rateValue + "%");
			} else {
				rateResultView.setText("输入利息金额后自动计算");
				rateResultView.setTextColor(getResources().getColor(R.color.divider));
			}
		} else {
			rateResultView.setText("输入利息金额后自动计算");
			rateResultView.setTextColor(getResources().getColor(R.color.divider));
		}
	}

	/*
	 * 处理借款金额输入框输入事件
	 */
	void setAmount(String amount) {
		isUpdating = true;
		if (amount.length() > 0) {
			// Strips commas, reformats the number through Utility.decimalFormat and moves the
			// cursor to the end of the new text.
			loanAmountInput.setText(Utility.decimalFormat(Double.parseDouble(amount.replace(",", ""))));
			loanAmountInput.setSelection(Utility.decimalFormat(Double.parseDouble(amount.replace(",", ""))).length());
			refreshRate();
		} else {
			rateResultView.setText("输入利息金额后自动计算");
			rateResultView.setTextColor(getResources().getColor(R.color.divider));
		}
		isUpdating = false;
		loanAmountInput.invalidate();
	}

	/*
	 * 借款期限输入框输入事件处理
	 */
	final void setDays(String days) {
		isUpdating = true;
		if (days.length() > 0) {
			// A leading zero empties the field, so a typed term never starts with 0.
			if (days.toString().startsWith("0")) {// 第一位输入0时清空输入框
				loanDaysInput.setText("");
				isUpdating = false;
				loanDaysInput.invalidate();
				return;
			}
			// After the last digit is deleted only the appended suffix remains, so the field is
			// emptied.
			if (days.equals("天")) {// 输入框只输入过一个数字，再将输入框的数字删除之后处理
				loanDaysInput.setText("");
			} else if (days.contains("天")) {
				// The cursor sits before "天", so typing "2" into "1天" gives "12天". If 12 is above
				// getIou_max_expire_day(), substring(0, length - 2) drops the newly typed digit
				// and the text returns to "1天" with the cursor before the suffix.
				if (Integer.parseInt(days.substring(0, days.length() - 1)) > appManager.getIou_max_expire_day()) {
					ToastUtils.showToast(CreateIou_103_Activity.this, "借款期限最多" + appManager.getIou_max_expire_day() + "天", false,
							0);
					loanDaysInput.setText(days.substring(0, days.length() - 2) + "天");
					loanDaysInput.setSelection(days.length() - 2);
				} else {
					loanDaysInput.setText(days.substring(0, days.length() - 1) + "天");
					loanDaysInput.setSelection(days.length() - 1);
				}
			} else {
				// First digit in an empty field: "5" becomes "5天" and the cursor goes to index 1,
				// before the suffix.
				loanDaysInput.setText(days + "天");
				loanDaysInput.setSelection(days.length());
			}

			refreshRate();
		} else {
			loanDaysInput.setText("");
		}

		isUpdating = false;
		loanDaysInput.invalidate();
	}

	/*
	 * 利率输入框输入事件处理
	 */
	final void onInterestChanged(String newText) {
		isUpdating = true;
		if (newText.length() > 0) {
			// Checks run in the order amount, term, zero term, zero amount. Each failure shows a
			// toast and clears the interest field, which re-enters this method with empty text
			// while isUpdating is true.
			if (TextUtils.isEmpty(loanAmountInput.getText().toString())) {
				ToastUtils.showToast(CreateIou_103_Activity.this, "请输入借款金额", false, 0);
				interestRateInput.setText("");
			} else if (TextUtils.isEmpty(loanDaysInput.getText().toString())
					&& (TextUtils.isEmpty(daysHintView.getText().toString())
							|| daysHintView.getText().toString().contains("借款期限"))) {
				ToastUtils.showToast(CreateIou_103_Activity.this, "请输入借款期限", false, 0);
				interestRateInput.setText("");
			} else if ("0天".equals(loanDaysInput.getText().toString())) {
				ToastUtils.showToast(CreateIou_103_Activity.this, "借款期限不能为0天", false, 0);
				interestRateInput.setText("");
			} else if (Double.parseDouble(loanAmountInput.getText().toString().replace(".", "").replace(",", "")) > 0) {
				if (!TextUtils.isEmpty(loanDaysInput.getText().toString())) {
					rateValue = calculateRate(loanAmountInput.getText().toString(), loanDaysInput.getText().toString()
							.substring(0, loanDaysInput.getText().toString().length() - 1),
							interestRateInput.getText().toString());

				} else {
					rateValue = calculateRate(loanAmountInput.getText().toString(),
							daysHintView.getText().toString().substring(0, daysHintView.getText().toString().length() - 1),
							interestRateInput.getText().toString());

				}
				rateResultView.setTextColor(getResources().getColor(R.color.share_text_blue));
				rateResultView.setText(rateValue + "%");
			} else {
				ToastUtils.showToast(CreateIou_103_Activity.this, "借款金额不能为0元", false, 0);
				interestRateInput.setText("");
			}
		} else {
			rateResultView.setText("输入利息金额后自动计算");
			rateResultView.setTextColor(getResources().getColor(R.color.divider));
		}

		isUpdating = false;
		interestRateInput.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (v == stagesLayout) {
			// Single-choice dialog with the stored index checked; the initial -1 means no item is
			// checked.
			new AlertDialog.Builder(CreateIou_103_Activity.this)
					.setSingleChoiceItems(stagesItems, stagesListener.getIndex(), stagesListener).create().show();
		} else if (v == helpIcon) {
			UIUtils.alertDialog(CreateIou_103_Activity.this, 3,
					getString(R.string.iou_103_stages_information));
		} else if (v == reasonLayout) {
			// Opens the reason picker; the reason displayed afterwards is read from
			// ConstantUtils.stagesReason in onResume.
			startActivity(new Intent(CreateIou_103_Activity.this, Reason_1_0_0_Activity.class));
		} else if (v == submitButton) {
			String memo = memoInput.getText().toString().trim();
			String moneyStr = loanAmountInput.getText().toString().replace(",", "");
			if (TextUtils.isEmpty(moneyStr)) {
				ToastUtils.showToast(CreateIou_103_Activity.this, "请输入借款金额", false, 0);
				return;
			}
			// Submission checks run in the order amount, interest, reason, term. The placeholder sentence
			// in reasonText counts as an empty reason.
			if (!TextUtils.isEmpty(interestRateInput.getText().toString())) {
				if (TextUtils.isEmpty(reasonText.getText().toString())
						|| "打动朋友的永远是您的诚意！".equals(reasonText.getText().toString())) {// 借款理由不能为空
					ToastUtils.showToast(CreateIou_103_Activity.this, "借款理由不能为空", false, 0);
					return;
				} else {
					int day;
					// && binds tighter than ||, so this reads as (preset shown) or (days typed).
					if (!TextUtils.isEmpty(daysHintView.getText().toString()) // 借款期限不能为空
							&& !daysHintView.getText().toString().contains("借款")
							|| !TextUtils.isEmpty(loanDaysInput.getText().toString())) {
						// Picking a preset clears the typed days, and picking the custom entry
						// resets the hint to a text containing "借款", so normally only one source
						// is set.
						if (!TextUtils.isEmpty(loanDaysInput.getText().toString())) {
							day = Integer.parseInt(loanDaysInput.getText().toString().substring(0,
									loanDaysInput.getText().toString().length() - 1));
						} else if (!TextUtils.isEmpty(daysHintView.getText().toString())
								&& !daysHintView.getText().toString().contains("借款")) {
							day = Integer.parseInt(
									daysHintView.getText().toString().substring(0, daysHintView.getText().toString().length() - 1));
						} else {
							day = 0;
						}
						// An empty memo is sent as "0".
						if (TextUtils.isEmpty(memo)) {
							memo = "0";
						}
						// The amount goes out with commas stripped and the interest exactly as
						// typed; the response is handled in onDataChanged.
						appManager.sendCreateNolenderRequest(this, getNetworkHelper(), moneyStr, reasonText.getText().toString(), day,
								interestRateInput.getText().toString(), memo);
					} else {
						ToastUtils.showToast(CreateIou_103_Activity.this, "借款期限不能为空", false, 0);
						return;
					}
				}
			} else {
				ToastUtils.showToast(CreateIou_103_Activity.this, "利息不能为空", false, 0);
				return;
			}
		}
	}

	/**
	 * 选择借款期限
	 */
	class OnChoiceStagesListener implements DialogInterface.OnClickListener {
		/**
		 * -1 until the user picks an entry.
		 */
		int which = -1;

		protected OnChoiceStagesListener() {
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			which = whichButton;
			((AlertDialog) dialog).dismiss();
			// Index 9 is the custom entry: the hint goes back to a placeholder containing "借款", so
			// rate and submit code ignore it, and the keyboard opens on the days field.
			if (which == 9) {
				focusAndShowKeyboard(loanDaysInput);
				daysHintView.setText("借款期限(天数)");
				daysHintView.setTextSize(18);
				daysHintView.setTextColor(getResources().getColor(R.color.hint_font));
			} else {
				InputToolUtils.keyBoard(loanDaysInput, "close");

				// A preset replaces the hint. Clearing the typed days afterwards makes the preset
				// the only term source before the rate is refreshed.
				daysHintView.setText(daysItems[which]);
				daysHintView.setTextSize(18);
				daysHintView.setTextColor(getResources().getColor(R.color.font_light_black));
				loanDaysInput.setText("");

				refreshRate();
			}
		}

		public int getIndex() {
			return which;
		}
	}

	private void focusAndShowKeyboard(EditText view) {
		// Focusability is enabled before requestFocus so the request can take effect; only then is
		// the keyboard opened.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.findFocus();
		InputToolUtils.keyBoard(view, "open");
	}

	/**
	 * 根据输入的利息和金额计算年化率
	 */
	private String calculateRate(String loanAmount, String loanDays, String interestRate) {
		// Works on a 360-day year. Interest 10, amount "1,000" and days "30" give 10 × 360 / (1000
		// × 30) × 100 = 12, which is then formatted by setTwoDecimals. The days string must
		// already lack its suffix.
		double amountValue = Double.parseDouble(loanAmount.replace(",", ""));
		int daysValue = Integer.parseInt(loanDays);
		double interestValue = Double.parseDouble(interestRate);
		double result = interestValue * 360 / (amountValue * daysValue) * 100;
		return StringUtils.setTwoDecimals(result);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 记录借款原因点击后回显
		if (ConstantUtils.stagesReason != null) {
			reasonText.setTextColor(getResources().getColor(R.color.share_text_blue));
			reasonText.setText(ConstantUtils.stagesReason);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The up arrow takes the same exit path as the back key.
		if (item.getItemId() == android.R.id.home) {
			clearReasonAndFinish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void clearReasonAndFinish() {
		// Resets the shared reason so the next creation screen does not show this one.
		if (!TextUtils.isEmpty(ConstantUtils.stagesReason)) {
			ConstantUtils.stagesReason = null;
		}
		finish();
	}

	/**
	 * 拦截手机返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			clearReasonAndFinish();
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDataChanged(ResponseBean bean, String requestUrl) {
		try {
			// Only the creation response is handled. Its iou_id opens the detail screen with
			// create_user_id set to "0", then this screen clears the reason and closes.
			if (requestUrl.equals("http://api1.loanapp.example/iou-site/api/ioup2p/create_nolender.json?ver=1.2.0")) {
				JSONObject jobj = new JSONObject(bean.getData());
				String iou_id = jobj.getString("iou_id");
				Intent intent = new Intent(CreateIou_103_Activity.this, IouDetailNoLender_103_Activity.class);
				intent.putExtra("id", iou_id);
				intent.putExtra("create_user_id", "0");
				startActivity(intent);
				clearReasonAndFinish();
			}
		} catch (Exception e) {
			// Any parse failure or missing field ends here with the generic JSON error toast.
			ToastUtils.showToast(CreateIou_103_Activity.this, getString(R.string.error_hint_json), false, 0);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
