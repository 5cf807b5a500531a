/*
 * Collects a repayment plan for one platform entry and submits it. The fields are a total amount,
 * a number of periods, a repayment cycle picked from a wheel dialog, a per-period amount and a
 * first repayment date picked from a date picker. onDataChanged fills the hints, numeric bounds
 * and cycle options from the entry response. Each input's text watcher greys the confirm button
 * while any of five fields is empty, and otherwise installs a submit listener. That listener
 * checks the numbers against the bounds and sends them with the chosen cycle's code. On the create
 * reply the activity returns the entry id with result code 69 and finishes; back and home both ask
 * for confirmation before leaving.
 */
package com.fenvaza.mill.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.http.response.model.RepaymentPlanInResponse;
import com.fenvaza.mill.http.response.model.RepaymentPlansReponse;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.wheel.WheelWriteInforDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentPlanActivity extends NewBaseActivity {


	private EditText mRepaymentMoney;
	private EditText mRepaymentTime;
	private EditText mMonthMoney;
	private TextView mTvTime;
	private TextView mTvFirstRepayment;
	private TextView mSure;
	/**
	 * Lower and upper bounds for amount, periods and per-period amount, copied from the entry
	 * response; they stay 0 until it arrives.
	 */
	private int amount_min;
	private int amount_max;
	private int period_max;
	private int period_min;
	private int period_amount_max;
	private int period_amount_min;
	/**
	 * Wheel dialog for the repayment cycle; its confirm callback, set in initData, writes the
	 * choice into mTvTime and currentItems.
	 */
	private WheelWriteInforDialog mWheelCredit;
	/**
	 * Index of the chosen cycle in period_options; it stays 0 if the wheel was never confirmed, so
	 * the first option's code would be sent.
	 */
	private int currentItems;
	/**
	 * Cycle options parsed from period_option; their order matches list, so a wheel index maps
	 * straight to an option code.
	 */
	private ArrayList<RepaymentPlansReponse> period_options = new ArrayList<>();
	private ArrayList<String> lists=new ArrayList<String>();
	/**
	 * Cycle descriptions shown in the wheel, built in the same order as period_options.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	/**
	 * Result code passed to setResult when a plan is created, together with the entry id.
	 */
	public static final int CREATE_REPAY_PLAN_RESPONSE_CODE = 69;

	/**
	 * Created in initTop; it also seeds the picker's initial date, so reopening the picker shows
	 * the last chosen day.
	 */
	private Calendar showDate;		//选择的时间
	/**
	 * Formatted date with a midnight time suffix, passed to TimeUtils.data.
	 */
	private String date;
	/**
	 * First repayment date in the form returned by TimeUtils.data; this is what the submit
	 * listeners send, and it stays null until a date is picked.
	 */
	private String data;
	/**
	 * Entry id taken from the launching intent; it is sent with the plan and put back into the
	 * result intent.
	 */
	private String id ;
	private boolean isclick=false;
	private int count=0;

	/**
	 * Left empty because each view gets its own listener in initData.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Chooses a branch by exact URL string, including its version query; any other URL is ignored.
	 */
	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		// Entry branch: loads the hints, bounds and cycle options that the rest of the screen
		// depends on.
		if (url.equals("loanPlatform/create_repay_schedule_entry.json?ver=2.5.3")) {
			try {
				// The response data must be a JSON object holding a "detail" object; fastjson maps
				// that detail onto RepaymentPlanInResponse.
				JSONObject jsonObject = new JSONObject(responseBean.getData());
				String detail = jsonObject.getString("detail");
				RepaymentPlanInResponse plans_amount = JSON.parseObject(detail, RepaymentPlanInResponse.class);
				mRepaymentMoney.setHint(plans_amount.amount_hint);
				mRepaymentTime.setHint(plans_amount.period_hint);
				mMonthMoney.setHint(plans_amount.period_amount_hint);
				amount_min = plans_amount.amount_min;
				amount_max = plans_amount.amount_max;
				period_max = plans_amount.period_max;
				period_min = plans_amount.period_min;
				period_amount_max = plans_amount.period_amount_max;
				period_amount_min = plans_amount.period_amount_min;
				// detail is parsed a second time with org.json only to pull out the period_option
				// array as a string for fastjson's parseArray.
				JSONObject jsonObject1 = new JSONObject(detail);
				String period_option = jsonObject1.getString("period_option");
				List<RepaymentPlansReponse> repaymentPlanInResponses = JSON.parseArray(period_option, RepaymentPlansReponse.class);
				// addAll appends, so a second entry response would duplicate every option in both
				// period_options and list.
				period_options.addAll(repaymentPlanInResponses);
				// Builds list in step with period_options, so index i in the wheel refers to
				// period_options.get(i).
				for (int i = 0; i < period_options.size(); i++) {
					list.add(period_options.get(i).getDesc());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("loanPlatform/create_repay_schedule.json?ver=2.5.3".equals(url)) {
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			// The intent carries the same id that came in, so the receiver can tell which entry
			// got the plan.
			Intent intent = new Intent(RepaymentPlanActivity.this, ApplyPlatformDetailActivity.class);
			intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, id);
			setResult(CREATE_REPAY_PLAN_RESPONSE_CODE, intent);
			//友盟数据统计
			DataPointUtils.setUmengBuriedPoint(this, "hkjh_qr", "确认设置");
			// Closes the screen after the result is set, so the result reaches the caller.
			finish();
		}
	}

	@Override
	public void initTop() {
		// Shows the up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("添加还款计划");
		// Starts the date picker at the current day; showDateDialog reads this Calendar, so it
		// must exist before the first tap on the date field.
		showDate = Calendar.getInstance();
	}

	@Override
	public void initView() {
		// getStringExtra gives null when the extra is absent, and that null would then be sent and
		// returned as the id.
		id = getIntent().getStringExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY);
		// Layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.activity_repayment_plan);
		mRepaymentMoney = (EditText) findViewById(R.id.repayment_money);
		mRepaymentTime = (EditText) findViewById(R.id.repayment_time);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvFirstRepayment = (TextView) findViewById(R.id.tv_firstrepayment);
		mMonthMoney = (EditText) findViewById(R.id.month_money);
		mSure = (TextView) findViewById(R.id.tv_sure);
		// Built here so that initData can attach its confirm callback; initData therefore has to
		// run after initView.
		mWheelCredit = new WheelWriteInforDialog(this);
		// Starts the entry request through ac; until its response is handled, the bounds are 0 and
		// the cycle list is empty.
		ac.getRepaymentIn(this, getNetworkHelper());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up arrow is intercepted so that leaving needs confirmation; returning true stops the
		// default up handling.
		if (item.getItemId() == android.R.id.home) {

			// Cancel only dismisses the dialog and keeps the form; confirm records an exit event
			// and finishes without setting a result.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("添加还款计划,才能获得还款提醒,确定放弃？")
					.setCancelText("取消")
					.setConfirmText("确认")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							//友盟数据统计
							DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_tc", "退出设置页");
							sDialog.dismiss();
							finish();
						}
					})
					.show();
			return true;
		}
		// Any other menu item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same confirmation dialog as the up arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("添加还款计划,才能获得还款提醒,确定放弃？")
					.setCancelText("取消")
					.setConfirmText("确认")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							//友盟数据统计
							DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_tc", "退出设置页");
							sDialog.dismiss();
							finish();
						}
					})
					.show();
			}
			// Back is reported as consumed, so the system does not finish the activity; only the
			// dialog's confirm does. Other keys go to the default handler.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

	private void showDateDialog() {

		// The picker opens on showDate's fields; DatePicker and Calendar both count months from 0,
		// so month passes straight through both ways.
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				showDate.set(Calendar.YEAR, year);
				showDate.set(Calendar.MONTH, month);
				showDate.set(Calendar.DAY_OF_MONTH, day);
				// setText fires the mTvFirstRepayment watcher before data is assigned below. That
				// ordering works because submit listeners read data only when clicked.
				mTvFirstRepayment.setText(DateFormat.format("yyyy／MM／dd", showDate)); //日期显示格式
				// Builds year, month and day in the form yyyy年MM月dd日, then appends 00时00分00秒,
				// fixing the time at midnight of the chosen day.
				date = DateFormat.format("yyyy年MM月dd日", showDate).toString() + "00时00分00秒";
				TimeUtils time = new TimeUtils();
				// The converted value is kept in data, and every submit listener sends it as the
				// first repayment date.
				data = time.data(date);
			}
		}, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	@Override
	public void initData() {
		// Wheel confirm callback: writes the chosen text into the TextView handed back (mTvTime
		// here) and remembers its index. The setText fires mTvTime's watcher.
		mWheelCredit.setOnCarClickListener(new WheelWriteInforDialog.OnCityCarClickListener() {
			@Override
			public void onCityCarBtnClick(String thisCity, String thisEarly, TextView mSelectEarly, int currentItem) {
				mSelectEarly.setText(thisCity);
				currentItems=currentItem;
			}
		});

		//首次时间
		mTvFirstRepayment.setOnClickListener(new View.OnClickListener() {
			// Records an analytics event, then opens the date picker.
			@Override
			public void onClick(View v) {
				//友盟数据统计
				DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_hkr", "选择首次还款日");
				showDateDialog();         //调用选择日期的方法
			}
		});
		//选择还款周期
		mTvTime.setOnClickListener(new View.OnClickListener() {
			// Records an analytics event and opens the wheel with list as its options and mTvTime
			// as the view to fill; with no entry response yet, the list is empty.
			@Override
			public void onClick(View v) {
				//友盟数据统计
				DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_hkzq", "还款周期");
				mWheelCredit.WheelData(null, mTvTime, null, list);
				mWheelCredit.show();
			}
		});
		// Each of the five fields gets an identical watcher, so whichever field changes
		// re-evaluates the button state from all five.
		mTvTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			// The button is enabled only when all five fields are non-empty; any empty field turns
			// it grey.
			@Override
			public void afterTextChanged(Editable s) {
				// 每次edittext变化的时候会调用该方法
				if (TextUtils.isEmpty(mRepaymentMoney.getText().toString()) || TextUtils.isEmpty(mRepaymentTime.getText().toString())
						|| TextUtils.isEmpty(mTvTime.getText().toString()) || TextUtils.isEmpty(mMonthMoney.getText().toString())
						|| TextUtils.isEmpty(mTvFirstRepayment.getText().toString()) ) {
					// Greys the button and marks it unclickable; a later non-empty pass installs a
					// new listener.
					mSure.setBackgroundResource(R.color.grey_b);
					mSure.setClickable(false);
				} else {
					mSure.setBackgroundResource(R.color.sure);
					// A new listener is installed on every qualifying change and replaces the
					// previous one. It reads the fields at click time, not at install time.
					mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String paln_amount = mRepaymentMoney.getText().toString();
							String period = mRepaymentTime.getText().toString();
							String period_amount = mMonthMoney.getText().toString();
							// The three numeric fields are parsed as long before any range check
							// and are then compared with the int bounds.
							long paln_amount_date = Long.parseLong(mRepaymentMoney.getText().toString());
							long period_date = Long.parseLong(mRepaymentTime.getText().toString());
							long period_amount_date = Long.parseLong(mMonthMoney.getText().toString());
							// Checks run in order: amount, number of periods, cycle, per-period
							// amount, and the first failing one decides the toast. With amount_min
							// 100 and amount_max 1000000, an amount of 50 stops here.
							if (!TextUtils.isEmpty(mRepaymentMoney.getText().toString()) && paln_amount_date >= amount_min && paln_amount_date <= amount_max) {
								if (!TextUtils.isEmpty(mRepaymentTime.getText().toString()) && period_date >= period_min && period_date <= period_max) {
									// An empty cycle field stops the submit without any message.
									if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
										if (!TextUtils.isEmpty(mMonthMoney.getText().toString()) && period_amount_date >= period_amount_min && period_amount_date <= period_amount_max) {
											// Sends the id, the three raw strings, the converted
											// date and the code of the cycle at currentItems; the
											// reply comes back through onDataChanged's create
											// branch.
											ac.sendRepayment(RepaymentPlanActivity.this, getNetworkHelper(), id, paln_amount, period, data, period_amount,period_options.get(currentItems).getCode());
										} else {
											Toast.makeText(RepaymentPlanActivity.this, "每月还款额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(RepaymentPlanActivity.this, "还款期数范围为1~360", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RepaymentPlanActivity.this, "贷款金额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});
		//首次日期
		mTvFirstRepayment.addTextChangedListener(new TextWatcher() {
			// Runs when the picker writes the chosen date into mTvFirstRepayment.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			// Same five-field rule as the mTvTime watcher; picking a date last is what can enable
			// the button.
			@Override
			public void afterTextChanged(Editable s) {
				// 每次edittext变化的时候会调用该方法
				if (TextUtils.isEmpty(mRepaymentMoney.getText().toString()) || TextUtils.isEmpty(mRepaymentTime.getText().toString())
						|| TextUtils.isEmpty(mTvTime.getText().toString()) || TextUtils.isEmpty(mMonthMoney.getText().toString())
						|| TextUtils.isEmpty(mTvFirstRepayment.getText().toString())) {
					mSure.setBackgroundResource(R.color.grey_b);
					mSure.setClickable(false);
				} else {
					mSure.setBackgroundResource(R.color.sure);
					// Same checks and request as the listener installed by the mTvTime watcher;
					// whichever watcher fired last owns the button.
					mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String paln_amount = mRepaymentMoney.getText().toString();
							String period = mRepaymentTime.getText().toString();
							String period_amount = mMonthMoney.getText().toString();
							long paln_amount_date = Long.parseLong(mRepaymentMoney.getText().toString());
							long period_date = Long.parseLong(mRepaymentTime.getText().toString());
							long period_amount_date = Long.parseLong(mMonthMoney.getText().toString());
							// Same order of checks: amount range, then periods, then cycle, then
							// per-period amount.
							if (!TextUtils.isEmpty(mRepaymentMoney.getText().toString()) && paln_amount_date >= amount_min && paln_amount_date <= amount_max) {
								if (!TextUtils.isEmpty(mRepaymentTime.getText().toString()) && period_date >= period_min && period_date <= period_max) {
									if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
										if (!TextUtils.isEmpty(mMonthMoney.getText().toString()) && period_amount_date >= period_amount_min && period_amount_date <= period_amount_max) {
											// Sends the plan with the cycle code at currentItems
											// and the date held in data.
											ac.sendRepayment(RepaymentPlanActivity.this, getNetworkHelper(), id, paln_amount, period, data, period_amount,period_options.get(currentItems).getCode());
										} else {
											Toast.makeText(RepaymentPlanActivity.this, "每月还款额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(RepaymentPlanActivity.this, "还款期数范围为1~360", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RepaymentPlanActivity.this, "贷款金额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});

		//贷款输入
		mRepaymentMoney.setOnClickListener(new View.OnClickListener() {
			// Tapping the amount field only records an analytics event; validation happens in the
			// watcher and the submit listener.
			@Override
			public void onClick(View v) {
				//友盟数据统计
				DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_je", "输入贷款金额");
			}
		});
		// Fires on every edit of the amount, so clearing it greys the button again.
		mRepaymentMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 每次edittext变化的时候会调用该方法
				if (TextUtils.isEmpty(mRepaymentMoney.getText().toString()) || TextUtils.isEmpty(mRepaymentTime.getText().toString())
						|| TextUtils.isEmpty(mTvTime.getText().toString()) || TextUtils.isEmpty(mMonthMoney.getText().toString())
						|| TextUtils.isEmpty(mTvFirstRepayment.getText().toString())) {
					mSure.setBackgroundResource(R.color.grey_b);
					mSure.setClickable(false);
				} else {
					mSure.setBackgroundResource(R.color.sure);
					// Reinstalled on every amount edit while all fields are filled; the previous
					// listener is replaced.
					mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String paln_amount = mRepaymentMoney.getText().toString();
							String period = mRepaymentTime.getText().toString();
							String period_amount = mMonthMoney.getText().toString();
							long paln_amount_date = Long.parseLong(mRepaymentMoney.getText().toString());
							long period_date = Long.parseLong(mRepaymentTime.getText().toString());
							long period_amount_date = Long.parseLong(mMonthMoney.getText().toString());
							// Amount is checked first against amount_min and amount_max, then
							// periods, then per-period amount.
							if (!TextUtils.isEmpty(mRepaymentMoney.getText().toString()) && paln_amount_date >= amount_min && paln_amount_date <= amount_max) {
								if (!TextUtils.isEmpty(mRepaymentTime.getText().toString()) && period_date >= period_min && period_date <= period_max) {
									if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
										if (!TextUtils.isEmpty(mMonthMoney.getText().toString()) && period_amount_date >= period_amount_min && period_amount_date <= period_amount_max) {
											// Sends the same request as the other watchers' submit
											// listeners.
											ac.sendRepayment(RepaymentPlanActivity.this, getNetworkHelper(), id, paln_amount, period, data, period_amount,period_options.get(currentItems).getCode());
										} else {
											Toast.makeText(RepaymentPlanActivity.this, "每月还款额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(RepaymentPlanActivity.this, "还款期数范围为1~360", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RepaymentPlanActivity.this, "贷款金额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});
		//还款期数
		mRepaymentTime.setOnClickListener(new View.OnClickListener() {
			// Tapping the periods field only records an analytics event.
			@Override
			public void onClick(View v) {
				//友盟数据统计
				DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_qs", "输入还款期数");
			}
		});
		// Fires on every edit of the number of periods and re-applies the five-field rule.
		mRepaymentTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 每次edittext变化的时候会调用该方法
				if (TextUtils.isEmpty(mRepaymentMoney.getText().toString()) || TextUtils.isEmpty(mRepaymentTime.getText().toString())
						|| TextUtils.isEmpty(mTvTime.getText().toString()) || TextUtils.isEmpty(mMonthMoney.getText().toString()) || TextUtils.isEmpty(mTvFirstRepayment.getText().toString())) {
					mSure.setBackgroundResource(R.color.grey_b);
					mSure.setClickable(false);
				} else {
					mSure.setBackgroundResource(R.color.sure);
					mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String paln_amount = mRepaymentMoney.getText().toString();
							String period = mRepaymentTime.getText().toString();
							final String period_amount = mMonthMoney.getText().toString();
							long paln_amount_date = Long.parseLong(mRepaymentMoney.getText().toString());
							long period_date = Long.parseLong(mRepaymentTime.getText().toString());
							long period_amount_date = Long.parseLong(mMonthMoney.getText().toString());
							if (!TextUtils.isEmpty(mRepaymentMoney.getText().toString()) && paln_amount_date >= amount_min && paln_amount_date <= amount_max) {
								// With period_min 1 and period_max 360, entering 400 periods fails
								// here after the amount check passes.
								if (!TextUtils.isEmpty(mRepaymentTime.getText().toString()) && period_date >= period_min && period_date <= period_max) {
									if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
										if (!TextUtils.isEmpty(mMonthMoney.getText().toString()) && period_amount_date >= period_amount_min && period_amount_date <= period_amount_max) {
											// Reached only when amount, periods, cycle and
											// per-period amount all pass.
											ac.sendRepayment(RepaymentPlanActivity.this, getNetworkHelper(), id, paln_amount, period, data, period_amount,period_options.get(currentItems).getCode());
										} else {
											Toast.makeText(RepaymentPlanActivity.this, "每月还款额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(RepaymentPlanActivity.this, "还款期数范围为1~360", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RepaymentPlanActivity.this, "贷款金额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});
		//每月还款额
		mMonthMoney.setOnClickListener(new View.OnClickListener() {
			// Tapping the per-period amount field only records an analytics event.
			@Override
			public void onClick(View v) {
				//友盟数据统计
				DataPointUtils.setUmengBuriedPoint(RepaymentPlanActivity.this, "hkjh_hke", "输入每期还款额");
			}
		});
		// Fires on every edit of the per-period amount; this is often the last field filled, so it
		// often installs the active listener.
		mMonthMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 每次edittext变化的时候会调用该方法
				if (TextUtils.isEmpty(mRepaymentMoney.getText().toString()) || TextUtils.isEmpty(mRepaymentTime.getText().toString())
						|| TextUtils.isEmpty(mTvTime.getText().toString()) || TextUtils.isEmpty(mMonthMoney.getText().toString()) || TextUtils.isEmpty(mTvFirstRepayment.getText().toString())) {
					mSure.setBackgroundResource(R.color.grey_b);
					mSure.setClickable(false);
				} else {
					mSure.setBackgroundResource(R.color.sure);
					// Replaces whatever submit listener an earlier watcher installed.
					mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String paln_amount = mRepaymentMoney.getText().toString();
							String period = mRepaymentTime.getText().toString();
							final String period_amount = mMonthMoney.getText().toString();
							long paln_amount_date = Long.parseLong(mRepaymentMoney.getText().toString());
							long period_date = Long.parseLong(mRepaymentTime.getText().toString());
							long period_amount_date = Long.parseLong(mMonthMoney.getText().toString());
							if (!TextUtils.isEmpty(mRepaymentMoney.getText().toString()) && paln_amount_date >= amount_min && paln_amount_date <= amount_max) {
								if (!TextUtils.isEmpty(mRepaymentTime.getText().toString()) && period_date >= period_min && period_date <= period_max) {
									if (!TextUtils.isEmpty(mTvTime.getText().toString())) {
										// Per-period amount is checked last. With
										// period_amount_min 100, an entry of 80 reaches the else
										// branch only after the first three checks pass.
										if (!TextUtils.isEmpty(mMonthMoney.getText().toString()) && period_amount_date >= period_amount_min && period_amount_date <= period_amount_max) {
											// Sends the request; on success, onDataChanged's
											// create branch sets the result and finishes.
											ac.sendRepayment(RepaymentPlanActivity.this, getNetworkHelper(), id, paln_amount, period, data, period_amount,period_options.get(currentItems).getCode());
										} else {
											Toast.makeText(RepaymentPlanActivity.this, "每月还款额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(RepaymentPlanActivity.this, "还款期数范围为1~360", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RepaymentPlanActivity.this, "贷款金额范围为100~1,000,000", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		});


	}
}
