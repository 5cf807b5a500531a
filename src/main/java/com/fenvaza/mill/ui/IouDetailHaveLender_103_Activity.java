/*
 * Shows one IOU that already has a lender and drives the lender's acceptance and the borrower's
 * payment and repayment actions. initView reads the intent extras. It then either fetches the IOU
 * detail or first adds the current user as lender through confirmLender. Every server reply comes
 * back through onDataChanged, which tells the replies apart by request URL. A detail reply is
 * parsed into iouDetail, and fillDetail and updateProgressStatus then set the status text, the
 * buttons, the options menu and progressStatusCode. onClick, goToPayWay and onResume read that
 * shared state to choose between a modify request and the payment screen. Identity verification
 * and a bound bank card are checked, in that order, before any money-related request.
 */
package com.fenvaza.mill.ui;

import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.SelectPayPopupWindow;
import com.fenvaza.mill.view.SendWeiAndSmsPopupWindow;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The class never looks up its own views; initData and every later method rely on each annotated
 * field already being bound to the view with that id in this layout.
 */
@ContentView(R.layout.activity_iou_detail_have_lender_103)
public class IouDetailHaveLender_103_Activity extends NewBaseActivity {

	@ContentWidget(R.id.primary_button)
	private Button primaryButton;

	@ContentWidget(R.id.status_text)
	private TextView statusText;

	@ContentWidget(R.id.status_icon)
	private ImageView statusIcon;

	@ContentWidget(R.id.sign_row)
	private View signRow;

	@ContentWidget(R.id.agree_protocol_cb)
	private CheckBox agreeCheckBox;

	@ContentWidget(R.id.agree_protocol_text)
	private TextView agreementText;

	@ContentWidget(R.id.overdue_row)
	private View overdueRow;

	@ContentWidget(R.id.cash_envelope_row)
	private View cashEnvelopeRow;

	@ContentWidget(R.id.lender_money_text)
	private TextView moneyText;

	@ContentWidget(R.id.lender_expire_days_text)
	private TextView expireDaysText;

	@ContentWidget(R.id.lender_profit_text)
	private TextView profitText;

	@ContentWidget(R.id.lender_year_profit_text)
	private TextView yearProfitText;

	@ContentWidget(R.id.lender_cash_envelope_text)
	private TextView cashEnvelopeText;

	@ContentWidget(R.id.reason_text)
	private TextView reasonText;

	@ContentWidget(R.id.reason_row)
	private RelativeLayout reasonRow;

	@ContentWidget(R.id.start_time_text)
	private TextView startTimeText;

	@ContentWidget(R.id.end_time_text)
	private TextView endTimeText;

	@ContentWidget(R.id.protocol_row)
	private RelativeLayout protocolRow;

	@ContentWidget(R.id.cs_help_text)
	private TextView csHelpText;

	@ContentWidget(R.id.serial_no_text)
	private TextView serialNoText;

	@ContentWidget(R.id.second_button)
	private Button secondaryButton;

	@ContentWidget(R.id.avatar_image)
	private ImageView avatarImage;

	@ContentWidget(R.id.card_name_text)
	private TextView cardNameText;

	@ContentWidget(R.id.identity_icon)
	private ImageView identityIcon;

	@ContentWidget(R.id.credit_icon)
	private ImageView creditIcon;

	@ContentWidget(R.id.huabei_icon)
	private ImageView huabeiIcon;

	@ContentWidget(R.id.mobile_text)
	private TextView mobileText;

	@ContentWidget(R.id.hint_button)
	private Button hintButton;

	@ContentWidget(R.id.content_layout)
	LinearLayout contentLayout;

	@ContentWidget(R.id.protocol_check_icon)
	private ImageView protocolCheckIcon;

	/**
	 * False when the screen is opened to accept the lender role, in which case initView calls
	 * confirmLender before any detail is loaded.
	 */
	private boolean isDetail;
	String iouId;
	String userId;
	private String mobile;
	private String userName;
	/**
	 * Sent as the detail type with both the detail request and the modify request; the detail
	 * re-fetch after adding a lender passes a literal "0" instead.
	 */
	String detailType = "0";
	String serialNo;
	IousResponse iouDetail;
	private Menu optionsMenu;
	String remark;

	/**
	 * When set, the next onResume repeats the identity and bank card checks and continues the
	 * interrupted action; it is cleared first, so the recheck runs once per setting.
	 */
	boolean pendingIdentityCheck = false;
	/** 撤销（而非同意借款）发出的修改请求 */
	boolean revoking = false;

	/**
	 * Stays -1 unless updateProgressStatus meets status 2 or 4. onClick and onResume use it to
	 * pick the modify request (2) or the payment screen (4).
	 */
	private int progressStatusCode = -1;

	/**
	 * Static handle so other screens can reach or finish this activity; onDestroy clears it only
	 * while it still points here.
	 */
	public static IouDetailHaveLender_103_Activity instance = null;

	@ContentWidget(R.id.pay_button)
	private Button payButton;

	/**
	 * Filled from the supplementary-payments reply and handed to the payment-method popup.
	 */
	List<PayDetailBean> payDetails;
	SelectPayPopupWindow selectPayPopup;
	String unusedText;

	/*** 分享sms,微信的PopupWindow **/
	SendWeiAndSmsPopupWindow smsPopup;

	ShowPwdPopupWindow showPwdDialog;

	/** 选择支付方式的监听事件 **/
	private AdapterView.OnItemClickListener selectPayListener = new SelectPayItemClickListener(
			this);

	View.OnClickListener actionClickListener = new ActionClickListener(this);

	com.jungly.gridpasswordview.g safetyKeyBoardListener = new SafetyKeyBoardListener(this);

	com.jungly.gridpasswordview.g payPwdListener = new PayPwdListener(this);

	@Override
	public void initTop() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("熟人借条");
		// The overflow-menu helper runs only on API levels 10 through 20; from level 21 on it is
		// skipped.
		boolean hasActionBar = Build.VERSION.SDK_INT >= 10;
		boolean hasSystemMenuButton = Build.VERSION.SDK_INT < 21;
		if (hasActionBar & hasSystemMenuButton) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		// Published before any request is sent, so code that looks up the static instance while
		// requests are in flight can find this activity.
		instance = this;
		isDetail = getIntent().getBooleanExtra("isDetail", false);
		iouId = getIntent().getStringExtra("id");
		userId = getIntent().getStringExtra("user_id");
		// Missing or empty extras become "", so confirmLender passes non-null strings to the
		// add-lender request.
		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		mobile = getIntent().getStringExtra("mobile");
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		}
		userName = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(userName)) {
			userName = "";
		}
		// Either branch finishes asynchronously; the screen's content is filled only when the
		// detail reply reaches onDataChanged.
		if (!isDetail) {
			confirmLender();
		} else {
			IouRequestHelper.sendGetIousDetailRequest(getNetworkHelper(), iouId,
					detailType, this);
		}
	}

	@Override
	public void initData() {
		// Every clickable view shares the single onClick dispatcher, which compares the clicked
		// view against these fields.
		payButton.setOnClickListener(this);
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		serialNoText.setOnClickListener(this);
		reasonRow.setOnClickListener(this);
		protocolCheckIcon.setOnClickListener(this);
		protocolRow.setOnClickListener(this);
		csHelpText.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		overdueRow.setOnClickListener(this);
		// Renders the agreement label as underlined text; tapping it opens the agreement page in
		// WebActivity.
		agreementText.setText(Html
				.fromHtml("<u color=\"#8481ff\">同意《打个借条借款协议》</u>"));
	}

	@Override
	public void onClick(View v) {
		// Every primary-button action requires the agreement checkbox to be ticked first;
		// otherwise only a reminder toast is shown.
		if (v == primaryButton) {
			if (agreeCheckBox.isChecked()) {
				// For statuses 2 and 4, identity verification and then bank card binding are
				// required. Once both pass, 4 opens the payment screen and 2 sends a modify
				// request with process "2". Any other code, including -1, goes straight to
				// goToPayWay, which decides from the button text.
				if (progressStatusCode == 2 || progressStatusCode == 4) {
					// A null identification counts as unverified; the same account lookup and
					// check are repeated in onResume and confirmLender.
					if (Utility.getAccount(this).getIdentification()==null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.IDENTITY_VERIFIED)) {
						showConfirmDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
					} else {
						if (Utility.getAccount(this).getIdentification() == null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.BANK_CARD_BOUND)) {
							showConfirmDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
						} else {
							if (progressStatusCode == 4) {
								goToPayWay();
							} else if (progressStatusCode == 2) {
								IouRequestHelper
										.sendModfiyIouProcess2Request(this,
												getNetworkHelper(), iouId,
												detailType, "2", "");
							}
						
						}
					}
				} else {
					goToPayWay();
				}
			} else {
				ToastUtils.showToast(this, "请同意《打个借条借款协议》", false, 0);
			}
		} else if (v == serialNoText) {
			ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(iouDetail.serial_num);
			ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
					"编号已复制到您到剪贴板上", false, 0);
		} else if (v == secondaryButton) {
			// By default the prompt quotes the thank-you red envelope amount that returns to the
			// balance. Example: is_lender 0, cash_envelope_money "50" and is_paid 1 keep the
			// refund text with 50. Being lender, an empty or "0" amount, or is_paid null or 0
			// switch to the plain cannot-undo prompt.
			String content = "撤销借条后，感恩红包金额"
					+ iouDetail.cash_envelope_money + "元，将返还至您的余额，确定撤销吗？";
			if (iouDetail.is_lender == 1
					|| "0".equals(iouDetail.cash_envelope_money)
					|| TextUtils.isEmpty(iouDetail.cash_envelope_money)
					|| iouDetail.is_paid == null || iouDetail.is_paid == 0) {
				content = "撤销借条后无法恢复，您确定撤销吗？";
			}
			// Stored in confirmDialog, the same field showConfirmDialog uses, so only the latest
			// dialog stays referenced.
			confirmDialog = new SweetAlertDialog(this,
					SweetAlertDialog.WARNING_TYPE);
			confirmDialog
					.setTitleText(content)
					.setConfirmText("确定")
					.showCancelButton(true)
					.setCancelText("取消")
					.setConfirmClickListener(new ConfirmModifyListener(this))
					.setCancelClickListener(new CancelModifyListener(this))
					.show();
		} else if (v == contentLayout) {
			// Opens the other party's profile page: a borrower (is_lender 0) sees the lender, a
			// lender sees the borrower. Nothing happens while that user id is empty.
			if (iouDetail.is_lender == 0) {
				if (!TextUtils.isEmpty(iouDetail.lender_user_id)) {
					Intent intent = new Intent(this, WebActivity.class);
					String query = "http://api.lending.example/h5/iou/other_user_info.html?uid="
							+ iouDetail.lender_user_id;
					intent.putExtra("url", query);
					startActivity(intent);
				}
			} else {
				if (!TextUtils.isEmpty(iouDetail.borrower_user_id)) {
					Intent intent = new Intent(this, WebActivity.class);
					String query = "http://api.lending.example/h5/iou/other_user_info.html?uid="
							+ iouDetail.borrower_user_id;
					intent.putExtra("url", query);
					startActivity(intent);
				}
			}
		} else if (v == reasonRow) {// 借款理由
			// Passes the text currently shown, which may be the placeholder written by fillDetail
			// when no reason was given.
			Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
			intent.putExtra("reason", reasonText.getText().toString());
			startActivity(intent);
		} else if (v == protocolCheckIcon || v == protocolRow) {
			UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE,
					getString(R.string.text_no_immediate_effect));
		} else if (v == csHelpText) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url",
					"http://api.lending.example/h5/iou/iou_csfhhw.html");
			startActivity(intent);
		} else if (v == agreementText) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url",
					"http://api.lending.example/h5/iou/protocol/agreement.html");
			startActivity(intent);
		} else if (v == overdueRow) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url",
					"http://api.lending.example/h5/iou/protocol/agreement.html");
			startActivity(intent);
		}else if (v == payButton) {
			
			// Asks the server for the supported payment methods with operate type "11"; the method
			// popup opens only when the reply is handled in onDataChanged.
			IouRequestHelper.sendFindSuppPaymentsRequest(this, getNetworkHelper(), "", "","","11");
		}
	}

	/**
	 * Builds the payment-screen intent from iouId and the first transaction's id, or "" when there
	 * is none. The operate type is chosen from the primary button's current text.
	 */
	private void goToPayWay() {
		Intent intent = new Intent(this, PayWayActivity.class);
		intent.putExtra("p_iou_id",iouId);
		if (iouDetail.transaction_list!=null&&iouDetail.transaction_list.length>0&&iouDetail.transaction_list[0].id!=null ) {
			intent.putExtra("bill_id",iouDetail.transaction_list[0].id);
		}else {
			intent.putExtra("bill_id","");
		}
		intent.putExtra("c_iou_id","");
		// 当借款人还款时operate_type传值为13
		if (primaryButton.getText().toString().contains("还款")) {
			intent.putExtra("operate_type", "13");
			startActivity(intent);
		}
		// For "同意借款", an unpaid, non-empty, non-"0" red envelope blocks the payment screen with a
		// waiting toast. Otherwise operate_type 8 is sent. Button text matching neither check
		// starts nothing.
		if (primaryButton.getText().toString().contains("同意借款")) {
			if (iouDetail.is_paid != null && iouDetail.is_paid == 0
					&& !TextUtils.isEmpty(iouDetail.cash_envelope_money)
					&& !"0".equals(iouDetail.cash_envelope_money)) {
				ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
						"请等待对方支付给您感恩红包！", false, 0);
			} else {
				intent.putExtra("operate_type", "8");
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so updateProgressStatus can inflate the in-sending menu into it once the detail
		// arrives.
		optionsMenu = menu;
		return true;
	}

	@Override
	public void onDestroy() {
		// The check stops a finishing older instance from clearing a newer instance that has
		// already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Finishes this screen and every related screen still published through a static instance. The
	 * flag also finishes the no-lender detail and way-choice screens; the home button passes
	 * false.
	 */
	private void finishRelatedActivities(boolean finishNoLenderActivities) {
		finish();
		if (CreateIou_103_Activity.instance != null) {
			CreateIou_103_Activity.instance.finish();
		}
		if (IouFriendListActivity.instance != null) {
			IouFriendListActivity.instance.finish();
		}
		if (WebActivity.instance != null) {
			WebActivity.instance.finish();
		}
		if (finishNoLenderActivities) {
			if (IouDetailNoLender_103_Activity.instance != null) {
				IouDetailNoLender_103_Activity.instance.finish();
			}
			if (IouWayActivity.instance != null) {
				IouWayActivity.instance.finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finishRelatedActivities(false);
			processed = true;
			break;
		case R.id.rescind_action_button:
			// Shows the SMS and chat share popup at the bottom of the window, anchored on
			// serialNoText; popupClickListener handles its taps.
			smsPopup = new SendWeiAndSmsPopupWindow(this, popupClickListener, 0);
			smsPopup.showAtLocation(serialNoText, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			processed = true;
			break;
		default:
			processed = super.onOptionsItemSelected(item);
			break;
		}
		return processed;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingIdentityCheck) {
			pendingIdentityCheck = false;
			
			// Same check chain as the primary-button path in onClick, except that a status other
			// than 2 or 4 falls back to confirmLender, which repeats both checks and then sends
			// the add-lender request.
			if (Utility.getAccount(this).getIdentification()==null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.IDENTITY_VERIFIED)) {
				showConfirmDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
			} else {
				
				if (Utility.getAccount(this).getIdentification()==null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.BANK_CARD_BOUND)) {
					showConfirmDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
				} else {
					if (progressStatusCode == 4) {
						goToPayWay();
					} else if (progressStatusCode == 2) {
						IouRequestHelper
								.sendModfiyIouProcess2Request(this,
										getNetworkHelper(), iouId,
										detailType, "2", "");
					} else {
						confirmLender();
					}

				}
			}
		}
	}

	/**
	 * Verifies identity, then the bank card, and then takes the trade password from the no-lender
	 * detail screen's static instance. If that screen is gone or its password is empty, only a
	 * toast is shown. The reply supplies the new iou_id that onDataChanged uses to load the
	 * detail.
	 */
	private void confirmLender() {
		if (Utility.getAccount(this).getIdentification()==null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.IDENTITY_VERIFIED)) {
			showConfirmDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
		} else {

			if (Utility.getAccount(this).getIdentification()==null||!Utility.isIdentification(Utility.getAccount(this).getIdentification(),CoreConstants.BANK_CARD_BOUND)) {
				showConfirmDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
			} else {
				if (IouDetailNoLender_103_Activity.instance != null
						&& !TextUtils
								.isEmpty(IouDetailNoLender_103_Activity.instance.password)) {
					IouRequestHelper.sendCreateAddLenderRequest(this,
							getNetworkHelper(), userName, mobile, userId,
							iouId,
							IouDetailNoLender_103_Activity.instance.password);
				} else {
					ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
							"交易密码不能为空", false, 0);
				}

			}
		}
	}

	SweetAlertDialog confirmDialog;

	/**
	 * Not cancelable by back or an outside tap, so the user must pick either the action button or
	 * cancel.
	 */
	private void showConfirmDialog(String content, String button) {
		confirmDialog = new SweetAlertDialog(IouDetailHaveLender_103_Activity.this,
				SweetAlertDialog.WARNING_TYPE);
		confirmDialog
				.setTitleText(content)
				.setConfirmText(button)
				.showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(new ConfirmDialogListener(this))
				.setCancelClickListener(new CancelDialogListener(this)).show();
		confirmDialog.setCancelable(false);
	}

	private boolean isLenderIdentified() {
		// A missing lender identification counts as unverified.
		if (iouDetail.lender_identification == null) {
			return false;
		} else {
			return Utility.isIdentification(
					iouDetail.lender_identification.intValue(), CoreConstants.IDENTITY_VERIFIED);
		}
	}

	private boolean isBorrowerIdentified() {
		if (iouDetail.borrower_identification == null) {
			return false;
		} else {
			return Utility.isIdentification(
					iouDetail.borrower_identification.intValue(),
					CoreConstants.IDENTITY_VERIFIED);
		}
	}

	/**
	 * Fills the header with the borrower's data; fillDetail calls it when the current user is the
	 * lender. Credit and the second badge show only when their values parse as numbers above 0. A
	 * non-numeric value throws inside onDataChanged's try, which then shows the data-error toast.
	 */
	private void fillBorrowerInfo() {
		ImageLoader.getInstance().displayImage(iouDetail.borrower_pic,
				avatarImage, UIUtils.option_round);
		if (isBorrowerIdentified()) {
			identityIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.authentication_tag_icon));
		} else {
			identityIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.authentication_tag_icon_pr));
		}
		cardNameText.setText(iouDetail.borrower_card_name);
		mobileText.setText(iouDetail.borrower_mobile);
		if (!TextUtils.isEmpty(iouDetail.borrower_credit)
				&& Double.parseDouble(iouDetail.borrower_credit) > 0) {
			creditIcon.setVisibility(View.VISIBLE);
			creditIcon.setBackgroundResource(R.drawable.credit1);
		} else {
			creditIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(iouDetail.borrower_huabei)
				&& Double.parseDouble(iouDetail.borrower_huabei) > 0) {
			huabeiIcon.setVisibility(View.VISIBLE);
			huabeiIcon.setBackgroundResource(R.drawable.huabei2);
		} else {
			huabeiIcon.setVisibility(View.GONE);
		}
	}

	private void fillLenderInfo() {
		ImageLoader.getInstance().displayImage(iouDetail.lender_pic,
				avatarImage, UIUtils.option_round);
		// Unlike fillBorrowerInfo, a missing identification hides the identity icon instead of
		// showing the unverified one.
		if (iouDetail.lender_identification == null) {
			identityIcon.setVisibility(View.GONE);
		} else {
			identityIcon.setVisibility(View.VISIBLE);
			if (isLenderIdentified()) {
				identityIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.authentication_tag_icon));
			} else {
				identityIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.authentication_tag_icon_pr));
			}
		}
		cardNameText.setText(iouDetail.lender_card_name);
		mobileText.setText(iouDetail.lender_mobile);
		if (!TextUtils.isEmpty(iouDetail.lender_credit)
				&& Double.parseDouble(iouDetail.lender_credit) > 0) {
			creditIcon.setVisibility(View.VISIBLE);
			creditIcon.setBackgroundResource(R.drawable.credit1);
		} else {
			creditIcon.setVisibility(View.GONE);

		}
		if (!TextUtils.isEmpty(iouDetail.lender_huabei)
				&& Double.parseDouble(iouDetail.lender_huabei) > 0) {
			huabeiIcon.setVisibility(View.VISIBLE);
			huabeiIcon.setBackgroundResource(R.drawable.huabei2);
		} else {
			huabeiIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills every detail field from iouDetail and then picks the status display. is_lender 1 means
	 * the current user lends, so the borrower is shown.
	 */
	private void fillDetail() {
		contentLayout.setVisibility(View.VISIBLE);
		if (iouDetail.is_lender == 1) {
			fillBorrowerInfo();
		} else {
			fillLenderInfo();
		}
		String serialNumber = new StringBuilder().append("编号：<u>")
				.append(iouDetail.serial_num).append("</u>").toString();
		serialNoText.setText(Html.fromHtml(serialNumber));
		moneyText.setText(new StringBuilder().append(
				Utility.decimalFormat(iouDetail.money.doubleValue())).append(
				"元").toString());
		expireDaysText.setText(iouDetail.expire_days + "天");
		profitText.setText(new StringBuilder().append(
				Utility.decimalFormat(iouDetail.profit_percent.doubleValue()))
				.append("元").toString());
		yearProfitText.setText(iouDetail.year_profit);
		// Only an empty string or exactly "0" hides the red envelope row; "0.00", for example,
		// would still show.
		if (TextUtils.isEmpty(iouDetail.cash_envelope_money)
				|| "0".equals(iouDetail.cash_envelope_money)) {
			cashEnvelopeRow.setVisibility(View.GONE);
		} else {
			String cashString = new StringBuilder()
					.append(iouDetail.cash_envelope_money).append("元")
					.toString();
			cashEnvelopeText.setText(cashString);
			cashEnvelopeRow.setVisibility(View.VISIBLE);
		}

		// An unpaid envelope leaves the button enabled for the borrower, keeping its layout text;
		// for the lender it reads "未支付" and is disabled. A null is_paid is treated as paid.
		if (iouDetail.is_paid != null && iouDetail.is_paid == 0) {//未支付
			payButton.setVisibility(View.VISIBLE);
			if (iouDetail.is_lender == 1) {
				payButton.setText("未支付");
				payButton.setEnabled(false);
			} else {
				payButton.setEnabled(true);
			}

		} else {//已支付
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("已支付");
			payButton.setEnabled(false);
			
		}

		if (!TextUtils.isEmpty(iouDetail.reason)) {
			reasonText.setText(iouDetail.reason);
		} else {
			reasonText.setText("未填写借款理由");
		}

		if (iouDetail.start_pay_time != null) {
			startTimeText
					.setText(Utility.dateSimpleFormat(iouDetail.start_pay_time));
		} else {
			startTimeText.setText("无");
		}
		if (iouDetail.end_pay_time != null) {
			endTimeText
					.setText(Utility.dateSimpleFormat(iouDetail.end_pay_time));
		} else {
			endTimeText.setText("无");
		}
		// An is_expired of "1" overrides the progress status. updateProgressStatus is not called,
		// so progressStatusCode stays -1 and no menu is inflated.
		if (!TextUtils.isEmpty(iouDetail.is_expired)
				&& "1".equals(iouDetail.is_expired)) {
			overdueRow.setVisibility(View.VISIBLE);
			statusText.setText("已逾期");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_0);
			if (iouDetail.is_lender == 0) {
				primaryButton.setText("逾期还款");
				setActionVisible(true);
			} else if (iouDetail.is_lender == 1) {
				setActionVisible(false);
			}
		} else {
			updateProgressStatus();
		}
	}

	/**
	 * Maps progress_status codes to status text, icon and buttons. For the lender, 2, 4, 16 and
	 * 128 show the sign row, "同意借款" and the revoke button. Codes not listed leave the views as
	 * they are.
	 */
	private void updateProgressStatus() {
		switch (iouDetail.progress_status) {
		case 1:
			statusText.setText("未发送");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_4);
			break;
		case 2:
			// optionsMenu must already have been captured by onCreateOptionsMenu for this
			// inflation to land in the action bar menu.
			getMenuInflater().inflate(R.menu.iou_ditail_in_sending, optionsMenu);
			progressStatusCode = 2;
			statusText.setText("待确认");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_4);
			if (iouDetail.is_lender == 0) {
				setActionVisible(false);
				hintButton.setVisibility(View.VISIBLE);
				hintButton.setText("等待对方同意借款");
			} else {

				signRow.setVisibility(View.VISIBLE);
				primaryButton.setText("同意借款");
				setActionVisible(true);
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			getMenuInflater().inflate(R.menu.iou_ditail_in_sending, optionsMenu);
			progressStatusCode = 4;
			statusText.setText("待同意");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
			if (iouDetail.is_lender == 0) {
				setActionVisible(false);
				secondaryButton.setVisibility(View.VISIBLE);
			} else {
				signRow.setVisibility(View.VISIBLE);
				primaryButton.setText("同意借款");
				setActionVisible(true);
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 8:
			statusText.setText("支付中");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
			setActionVisible(false);
			hintButton.setVisibility(View.VISIBLE);
			hintButton.setText("若24小时后转账未成功，请联系我们");
			break;
		case 16:
			if (iouDetail.is_lender == 0) {
				statusText.setText("待同意");
				statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
				setActionVisible(false);
				secondaryButton.setVisibility(View.VISIBLE);
			} else {
				statusText.setText("代扣失败");
				statusIcon.setBackgroundResource(R.drawable.iou_status_icon_3);
				setActionVisible(true);
				signRow.setVisibility(View.VISIBLE);
				primaryButton.setText("同意借款");
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 32:
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
			setActionVisible(false);
			if (iouDetail.is_lender == 1) {
				statusText.setText("退款中");
			} else {
				statusText.setText("待同意");
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 64:
			setActionVisible(false);
			if (iouDetail.is_lender == 1) {
				statusIcon.setBackgroundResource(R.drawable.iou_status_icon_3);
				statusText.setText("退款失败");
				hintButton.setVisibility(View.VISIBLE);
				hintButton.setText("退款失败，请与我们联系");
			} else {
				statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
				statusText.setText("待同意");
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 128:
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_5);
			if (iouDetail.is_lender == 0) {
				statusText.setText("待同意");
				setActionVisible(false);
				secondaryButton.setVisibility(View.VISIBLE);
			} else {
				statusText.setText("退款成功");
				setActionVisible(true);
				signRow.setVisibility(View.VISIBLE);
				primaryButton.setText("同意借款");
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 256:
			// A failed transaction takes precedence over the due-date display. Otherwise the day
			// count to end_pay_time picks the display: negative means overdue, 0 means due today,
			// 1 means tomorrow. A larger count, e.g. 5, shows the formatted end date followed by
			// the number 5.
			if (hasFailedTransaction()) {
				statusText.setText("还款失败");
				statusIcon.setBackgroundResource(R.drawable.iou_status_icon_3);
				if (iouDetail.is_lender == 0) {
					primaryButton.setText("还款");
					setActionVisible(true);
				} else if (iouDetail.is_lender == 1) {
					setActionVisible(false);
					hintButton.setVisibility(View.VISIBLE);
					hintButton.setText("还款失败，等待对方重新还款");
				}
			} else {
				try {
					overdueRow.setVisibility(View.VISIBLE);
					if (Utility.daysBetween(new Date(),
							iouDetail.end_pay_time) < 0) {
						statusText.setText("已逾期");
						statusIcon.setBackgroundResource(R.drawable.iou_status_icon_0);
						if (iouDetail.is_lender == 0) {
							primaryButton.setText("逾期还款");
							setActionVisible(true);
						} else if (iouDetail.is_lender == 1) {
							setActionVisible(false);
						}
						// Only the overdue and due-today branches leave the switch here. Tomorrow
						// and later continue below to set the active icon and, for the borrower,
						// the early-repayment button.
						break;
					} else if (Utility.daysBetween(new Date(),
							iouDetail.end_pay_time) == 0) {
						statusText.setText("生效中");
						statusIcon.setBackgroundResource(R.drawable.iou_status_icon_2);
						if (iouDetail.is_lender == 0) {
							setActionVisible(true);
							primaryButton.setText("还款");
						} else {
							setActionVisible(false);
							hintButton.setVisibility(View.VISIBLE);
							hintButton.setText("今日还款");
						}
						break;
					} else if (Utility.daysBetween(new Date(),
							iouDetail.end_pay_time) == 1) {
						statusText.setText("生效中");
						hintButton.setVisibility(View.VISIBLE);
						hintButton.setText("明日还款");
					} else {
						statusText.setText("生效中");
						hintButton.setVisibility(View.VISIBLE);
						String string = new StringBuilder().append("距离还款日")
								.append(Utility.dateFormat(iouDetail.end_pay_time))
								.append("，还剩")
								.append(Utility.daysBetween(new Date(),
										iouDetail.end_pay_time)).append("天")
								.toString();
						hintButton.setText(string);
					}
					overdueRow.setVisibility(View.VISIBLE);
					statusIcon
							.setBackgroundResource(R.drawable.iou_status_icon_2);
					if (iouDetail.is_lender == 0) {
						primaryButton.setText("提前还款");
						setActionVisible(true);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 512:
			overdueRow.setVisibility(View.VISIBLE);
			statusText.setText("已结束");
			statusIcon.setBackgroundResource(R.drawable.iou_status_icon_4);
			setActionVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Controls only the primary button; the secondary and hint buttons are shown separately by
	 * each status case.
	 */
	private void setActionVisible(boolean visible) {
		if (visible) {
			primaryButton.setVisibility(View.VISIBLE);
		} else {
			primaryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true if any transaction has status 16 or 2048. A null or empty list returns false.
	 */
	private boolean hasFailedTransaction() {
		if (iouDetail.transaction_list == null
				|| iouDetail.transaction_list.length == 0) {
			return false;
		}
		for (int i = 0; i < iouDetail.transaction_list.length; i++) {
			if (iouDetail.transaction_list[i].progress_status.intValue() == 16
					|| iouDetail.transaction_list[i].progress_status.intValue() == 2048) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells replies apart by the full request URL, including its version parameter. Any exception
	 * inside, such as a missing JSON key or a parse error while filling views, ends in the
	 * data-error toast.
	 */
	@Override
	public void onDataChanged(ResponseBean bean, String url) {
		try {

			if (url.equals("http://api.lending.example/iou-site/api/ioup2p/get_detail.json?ver=1.2.0")) {
				JSONObject js = new JSONObject(bean.getData());
				String detail = js.getString("detail");
				if (!TextUtils.isEmpty(detail)) {
					iouDetail = JSON.parseObject(detail, IousResponse.class);
					// Copied into a static field of IouRequestHelper so other screens can read the
					// protocol info of the IOU last loaded here.
					IouRequestHelper.protocolInfo = iouDetail.protocol_info;
					fillDetail();
				} else {
					ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
							"借条不存在", false, 0);
				}

			} else if (url.equals("http://api.lending.example/iou-site/api/ioup2p/create_add_lender.json?ver=1.2.0")) {
				JSONObject js = new JSONObject(bean.getData());
				// Replaces the id taken from the intent with the id returned for the IOU the
				// lender was added to, then loads its detail.
				iouId = js.getString("iou_id");
				IouRequestHelper.sendGetIousDetailRequest(getNetworkHelper(),
						iouId, "0", this);
			} else if (url.equals("http://api.lending.example/iou-site/api/ioup2p/modfiy_iou_process.json?ver=1.2.0")) {
				// The toast text depends on revoking, so a revoke and an acceptance reuse the same
				// modify reply.
				finish();
				ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
						revoking ? "撤销成功" : "操作成功", false, 0);
			} else if (url.equals("http://api.lending.example/iou-site/api/transfer/find_supp_payments.json?ver=1.2.0")) {
				JSONObject js = new JSONObject(bean.getData());
				String detail = js.getString("detail");
				JSONObject js2 = new JSONObject(detail);
				payDetails = JSON.parseArray(js2.getString("list"), PayDetailBean.class);
				/**选择支付方式的方法弹出显示*/
				if (payDetails!=null&&payDetails.size()>0) {
					selectPayPopup = new SelectPayPopupWindow(IouDetailHaveLender_103_Activity.this,selectPayListener,payDetails);
					selectPayPopup.showAtLocation(serialNoText, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}else if (url.equals("http://api.lending.example/iou-site/api/transfer/create_redpack_deduct.json?ver=1.2.0")) {
				// A successful red envelope deduction marks the pay button as paid without
				// reloading the detail.
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("已支付");
				payButton.setEnabled(false);
			}
		} catch (Exception e) {
			ToastUtils.showToast(IouDetailHaveLender_103_Activity.this,
					getString(R.string.data_error), false, 0);
		}
	}

	/** 分享sms,微信的PopupWindow 的点击事件 **/
	private View.OnClickListener popupClickListener = new PopupClickListener(this);
}
