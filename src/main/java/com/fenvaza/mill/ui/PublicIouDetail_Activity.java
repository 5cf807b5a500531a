/*
 * Shows one public loan request and lets the viewer act on it. initView reads the request id and
 * asks for its detail. onDataChanged tells responses apart by request URL: the detail reply fills
 * response and calls bindDetail. bindDetail picks the menu, the visible sections and the action
 * button's listener from is_lender. For the owner it shows the "keep private / make public"
 * toggle. For someone else's request it shows the borrower card and a contact button. The
 * pay-password, revoke and publish-toggle replies each finish the screen or move on to the next
 * one.
 */
package com.fenvaza.mill.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.g;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 公开借款详情
 */
@ContentView(R.layout.activity_public_iou_detail)
public class PublicIouDetail_Activity extends NewBaseActivity {
	
	@ContentWidget(R.id.createTime)
	private TextView createTimeText;
	
	@ContentWidget(R.id.money)
	private TextView moneyText;
	
	@ContentWidget(R.id.days)
	private TextView expireDaysText;
	
	@ContentWidget(R.id.profit)
	private TextView profitText;
	
	@ContentWidget(R.id.year_profit)
	private TextView yearProfitText;
	
	@ContentWidget(R.id.reason)
	private TextView reasonText;
	
	@ContentWidget(R.id.reason_row)
	private RelativeLayout reasonRow;
	
	@ContentWidget(R.id.action)
	private Button actionButton;
	
	@ContentWidget(R.id.back)
	private ImageView backImage;
	
	@ContentWidget(R.id.pay_password)
	private RelativeLayout payRow;
	
	@ContentWidget(R.id.agreeCheck)
	CheckBox agreeCheckBox;
	
	@ContentWidget(R.id.protocol)
	private TextView protocolLink;
	
	@ContentWidget(R.id.status)
	private TextView statusText;
	
	@ContentWidget(R.id.place)
	private TextView placeText;
	
	@ContentWidget(R.id.coupon_left)
	private TextView cashEnvelopeText;
	
	@ContentWidget(R.id.lender_info)
	private LinearLayout lenderInfoLayout;
	
	@ContentWidget(R.id.borrower_info)
	private LinearLayout borrowerInfoLayout;
	
	@ContentWidget(R.id.lender_label)
	private TextView lenderLabelText;
	
	@ContentWidget(R.id.borrower_label)
	private TextView borrowerLabelText;

	@ContentWidget(R.id.borrower_avatar)
	private ImageView avatarImage;
	
	@ContentWidget(R.id.hasReported)
	private TextView reportedText;
	
	@ContentWidget(R.id.isReported)
	private ImageView reportedImage;

	@ContentWidget(R.id.guaranteeImage)
	private ImageView protocolImage;
	
	@ContentWidget(R.id.creditImage)
	private ImageView creditImage;
	
	@ContentWidget(R.id.huabeiImage)
	private ImageView huabeiImage;

	@ContentWidget(R.id.borrower_name)
	private TextView borrowerNameText;
	
	@ContentWidget(R.id.tv_mobile)
	private TextView borrowerMobileText;

	/**
	 * Static handle to the most recently initialised instance, assigned in initView.
	 */
	public static PublicIouDetail_Activity instance;
	
	private String id;	//公开借款ID
	/**
	 * Copied from response.is_lender in bindDetail; until the detail arrives it keeps the default
	 * 0, the value for the user's own request.
	 */
	private int isLender;
	private String shareId;				//分享的借款ID
	private String shareUrl, shareContent;
	
	private Menu menu;
	
	/**
	 * Null until the detail reply is parsed in onDataChanged; every method that reads it assumes
	 * the detail has already arrived.
	 */
	IousResponse response;
	
	SweetAlertDialog dialog;
	ShowPwdPopupWindow payPwdPopup;		//支付密码弹窗
	public String protocolInfo;
	String createUserId;

	@SuppressLint("NewApi")
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("公开借款请求");
		// The overflow-menu workaround runs only from API 10 up to, but not including, Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1&&Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		instance = this;
		id = getIntent().getStringExtra("id");
		createUserId = getIntent().getStringExtra("create_user_id");
		// The reply comes back through onDataChanged, which binds the page, so views filled from
		// the detail stay empty until then.
		IouRequestHelper.sendGetPublicIousDetailRequest(getNetworkHelper(), id, this);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		// Routes these views to onClick; bindDetail later replaces the action button's listener in
		// most cases.
		borrowerInfoLayout.setOnClickListener(this);
		reasonRow.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		payRow.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
		protocolLink.setText(Html.fromHtml("<u color=\"#8481ff\">同意《打个借条借款协议》</u>"));
	}

	@Override
	public void onClick(View v) {
		if (v == reasonRow) {
			Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
			intent.putExtra("reason", reasonText.getText().toString());
			startActivity(intent);
		} else if (v == actionButton) {
			if (isLender == 0) {// 1:别人借款 0:自己借款
				if (agreeCheckBox.isChecked()) {
					// Checks run in a fixed order: real name, then bank card, then pay password.
					// Only the first missing one is reported. For example, a verified user with no
					// bound card sees the bind-card prompt and is never asked about the password.
					if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), CoreConstants.IDENTIFICATION_REAL_NAME)) {	//用户需要已经实名认证
						if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), CoreConstants.IDENTIFICATION_BANK_CARD)) {
							if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), CoreConstants.IDENTIFICATION_PAY_PASSWORD)) {
								payPwdPopup = new ShowPwdPopupWindow(this, clickListener, passwordListener, actionButton,"", "");
								// Only a fully verified user who has accepted the agreement
								// reaches the pay-password popup, shown at the top and offset down
								// by DensityUtils.showHeight.
								payPwdPopup.showAtLocation(actionButton, Gravity.TOP, 0, DensityUtils.showHeight(this));
							} else
								showConfirmDialog("你还未设置交易密码，现在去设置？","去设置");
						} else
							showConfirmDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
					} else
						showConfirmDialog("为了确保您的账户安全，请先完成实名认证","去认证");
				} else 
					ToastUtils.showToast(this, "请同意《打个借条借款协议》", false, 0);
			}
		} else if (v == backImage || v == payRow) {
			// The back image and the pay-password row both show the same forgot-password warning.
			UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE, getString(R.string.forget_password));
		} else if(v == protocolLink) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://api1.loanservice.example/h5/iou/protocol/agreement.html");
			startActivity(intent);
		} else if(v == borrowerInfoLayout) {
			// The borrower profile opens only when the detail carried a non-empty
			// borrower_user_id; otherwise the tap does nothing.
			if(!TextUtils.isEmpty(response.borrower_user_id)){
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", "http://api1.loanservice.example/h5/iou/other_user_info.html?uid=" + response.borrower_user_id);
				startActivity(intent);
			}
				
		}
	}
	
	/**
	 * A missing identification string counts as not real-name verified instead of being passed to
	 * Utility.isIdentification.
	 */
	private boolean isBorrowerIdentified() {
		return response.borrower_identification == null ? false : Utility.isIdentification(response.borrower_identification, CoreConstants.IDENTIFICATION_REAL_NAME);
	}
	
	private void bindBorrowerView() {
		statusText.setText("公开");
		// The reported badge is only ever made visible here, never hidden, so it keeps whatever
		// visibility the layout gives it unless is_reported is exactly "1".
		if ("1".equals(response.is_reported)) {
			reportedText.setVisibility(View.VISIBLE);
			reportedImage.setVisibility(View.VISIBLE);
		}
		// A null picture URL falls back to the bundled default avatar; an empty string is still
		// handed to ImageLoader.
		if (response.borrower_pic != null)
			ImageLoader.getInstance().displayImage(response.borrower_pic,avatarImage, UIUtils.option_round);
		else 
			avatarImage.setImageResource(R.drawable.default_avatar);
		if (isBorrowerIdentified()) {
			protocolImage.setImageDrawable(getResources().getDrawable(R.drawable.yes));
		} else {
			protocolImage.setImageDrawable(getResources().getDrawable(R.drawable.no));
		}
		borrowerNameText.setText(response.borrower_card_name);
		borrowerMobileText.setText(response.borrower_mobile);
		// Each badge shows only when its flag is exactly "1". Null, empty or any other value hides
		// it with GONE, so it takes no space.
		if (!TextUtils.isEmpty(response.borrower_credit) && response.borrower_credit.equals("1")) {
			creditImage.setVisibility(View.VISIBLE);
			creditImage.setBackgroundResource(R.drawable.creditimage);
		} else {
			creditImage.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(response.borrower_huabei) && response.borrower_huabei.equals("1")) {
			huabeiImage.setVisibility(View.VISIBLE);
			huabeiImage.setBackgroundResource(R.drawable.huabei);
		} else {
			huabeiImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared by all three verification prompts. Only the title and confirm text change; what
	 * confirm and cancel do is left to SetupConfirmListener and SetupCancelListener.
	 */
	private void showConfirmDialog(String title, String ok) {
		dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(title)
			.setConfirmText(ok)
			.showCancelButton(true)
			.setCancelText("取消")
			.setConfirmClickListener(new SetupConfirmListener(this))
			.setCancelClickListener(new SetupCancelListener(this)).show();
	}
	

	/** 密码键盘的点击事件监听器 */
	private View.OnClickListener clickListener = new DetailClickListener(this);
	
	/** 支付密码输入完成监听器 */

	private g passwordListener = new PayPasswordListener(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so that bindDetail can inflate the menu once the detail arrives, which assumes this
		// callback has already run.
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_revoke://撤销
			showRevokeDialog();
			break;
		case R.id.action_not_normal://举报
			Intent intent = new Intent(this, PublicIouReport_Activity.class);
			intent.putExtra("id", id);
			intent.putExtra("uid", "");
			startActivity(intent);
			break;
		default:
			break;
		}
		// The super call runs for every item, including after finish().
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Confirming hands off to RevokeConfirmListener; the revoke reply, handled in onDataChanged,
	 * closes the screen and flags the waste-basket list for refresh.
	 */
	private void showRevokeDialog() {
		dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText("确定要撤销借款请求吗？")
			.setConfirmText("确定")
			.showCancelButton(true)
			.setCancelText("取消")
			.setConfirmClickListener(new RevokeConfirmListener(this))
			.setCancelClickListener(new RevokeCancelListener(this)).show();
	}
	
	/** 绑定借款单信息 */
	private void bindDetail() {
		// is_lender picks the whole layout. 0 gives the owner's view with the lender menu and the
		// private/public toggle. 1 gives the borrower card, the borrower menu and a contact
		// button. Any other value inflates no menu and leaves the button on onClick.
		isLender = response.is_lender;
		if (isLender == 0) {			// 自己借款
			getMenuInflater().inflate(R.menu.publiciou_lender, menu);
			lenderInfoLayout.setVisibility(View.VISIBLE);
			lenderLabelText.setVisibility(View.VISIBLE);
			borrowerLabelText.setVisibility(View.VISIBLE);
			// For the owner, progress_status 1 (private) offers "公开" and 2 (public) offers "保密".
			// Any other status keeps the onClick listener, so the button then runs the agreement
			// and verification checks.
			if (response.progress_status == 1) { // 当前为保密
				actionButton.setText("公开");
				statusText.setText("保密");
				actionButton.setOnClickListener(new KeepOrPublishListener(this));
			} else if (response.progress_status == 2) { // 公开
				actionButton.setText("保密");
				statusText.setText("公开");
				actionButton.setOnClickListener(new PublishToggleListener(this,2));
			}
		} else if (isLender == 1) { // 投资别人借款
			getMenuInflater().inflate(R.menu.publiciou_borrower, menu);
			borrowerInfoLayout.setVisibility(View.VISIBLE);
			bindBorrowerView();
			actionButton.setText("立即联系");
			final String borrower_user_id= response.borrower_user_id;
			actionButton.setOnClickListener(new ContactListener(this,borrower_user_id));
		}
		createTimeText.setText("创建时间：" + response.s_create_time);
		moneyText.setText(Utility.decimalFormat(response.money) + "元");
		expireDaysText.setText(response.expire_days + "天");
		profitText.setText(Utility.decimalFormat(response.profit_percent) + "元");
		yearProfitText.setText(response.year_profit);
		if (!TextUtils.isEmpty(response.reason))
			reasonText.setText(response.reason);
		else
			reasonText.setText("未填写借款理由");
		placeText.setText(response.place);
		// cash_envelope_money is parsed as a number. A null or non-numeric value throws here, and
		// the catch in onDataChanged turns that into the request-failed toast after the earlier
		// fields are already shown.
		cashEnvelopeText.setText(Utility.decimalFormat(Double.valueOf(response.cash_envelope_money)) + "元");
		
		// The request id from the intent becomes the share id, passed on with the share text and
		// URL once the pay password is verified.
		shareId = id;									//分享数据
		shareContent = response.share_content;
		shareUrl= response.share_url;
	}
	
	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		try {
			// Pay-password verification succeeded, so the flow moves to IouWayActivity with the
			// share data bound earlier.
			if (url.equals("http://api1.loanservice.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) {
				Intent intent = new Intent(this, IouWayActivity.class);
				intent.putExtra("id", shareId);
				intent.putExtra("share_content", shareContent);
				intent.putExtra("share_url", shareUrl);
				startActivity(intent);
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/overtIou/get_detail.json?ver=1.2.0")) {
				JSONObject dataObject = JSON.parseObject(responseBean.getData());
				// A missing "detail" key makes toString throw, which ends in the request-failed
				// toast below.
				String detail = dataObject.get("detail").toString();
				if (!TextUtils.isEmpty(detail)) {
					response = JSON.parseObject(detail, IousResponse.class);
					// Kept in a static field on IouRequestHelper, so the protocol text outlives
					// this screen.
					IouRequestHelper.protocolContent = response.protocol_info;
					bindDetail();
				} else {
					ToastUtils.showToast(this, "服务端繁忙，借条不存在", false, 0);
				}
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/iou/news/modify_waste_paper_basket.json?ver=1.2.0")) {
				// Sets the refresh flag after finish(); this still takes effect because finish()
				// only schedules the close.
				finish();
				ConstantUtils.isRequestWasteRefresh=true;
				ToastUtils.showToast(this, "借款请求已撤销", false, 0);
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/overtIou/modify_up_down.json?ver=1.2.0")) {
				ToastUtils.showToast(this, "操作成功", false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.request_failed), false, 0);
		}
	}
}
