/*
 * Runs the screen for sending a small cash gift to a friend. On start it requests the envelope
 * configuration, which can change singleLimit and fill in the expiry hint. The friend comes back
 * from FriendListActivity through onActivityResult. Pressing send validates the friend and the
 * amount, then requests the available payment entries, whose response opens SelectPayPopupWindow.
 * When the deduction response arrives, its result is opened in WebActivity and this screen
 * finishes. Click, password, payment-choice and amount listeners are separate classes, each
 * constructed with this activity.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.view.CircularImage;
import com.fenvaza.mill.view.SelectPayPopupWindow;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 感恩红包
 */
@ContentView(R.layout.activity_create_redpacket)
public class CreateRedPacketActivity extends NewBaseActivity {

	@ContentWidget(R.id.friend_select_text)
	private TextView friendSelectText;
	@ContentWidget(R.id.amount_input)
	private EditText amountInput;
	@ContentWidget(R.id.message_input)
	private EditText messageInput;
	@ContentWidget(R.id.btn_send)
	Button sendButton;
	@ContentWidget(R.id.single_amount_hint)
	private TextView singleLimitHint;
	@ContentWidget(R.id.bottom_hint)
	private TextView expireHint;
	@ContentWidget(R.id.balance_text)
	TextView balanceText;
	@ContentWidget(R.id.icon_friend_head_image)
	private CircularImage friendAvatar;

	/**
	 * Set only in onActivityResult; friendId and friendName must both be non-empty before sending.
	 */
	String friendId;
	private String friendName;
	private String friendHeadUrl;
	String amountText;
	String message;
	String password;
	String createdId;
	String pendingToken;
	/**
	 * 交易条目信息
	 */
	List<PayDetailBean> payDetails;
	/**
	 * 转帐密码输入框
	 */
	ShowPwdPopupWindow passwordPopup;
	/**
	 * 交易条目选择窗口
	 */
	SelectPayPopupWindow paySelectPopup;
	/**
	 * 单个红包上限
	 */
	private Integer singleLimit = 10;
	/**
	 * Listener objects receive this activity at construction, so they can reach its fields and
	 * views.
	 */
	View.OnClickListener clickListener = new RedPacketClickListener(this);
	com.jungly.gridpasswordview.g passwordListener = new RedPacketPasswordListener(this);
	private AdapterView.OnItemClickListener payItemClickListener = new PayItemClickListener(this);
	private TextWatcher amountWatcher = new AmountWatcher(this);

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("感恩红包");
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.top_shape_bg));
	}

	@Override
	public void initView() {
		friendSelectText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		friendAvatar.setOnClickListener(this);
		amountInput.addTextChangedListener(amountWatcher);
	}

	@Override
	public void initData() {
		friendSelectText.setText(Html.fromHtml("<font color=\"#8481ff\">选择好友</font>"));
		// Rendered with the default limit of 10, since the configuration response has not arrived
		// yet.
		singleLimitHint.setText(
				Html.fromHtml("单个红包不超过<font color=\"#d84e43\">" + singleLimit + "</font>元"));
		balanceText.setText(Html.fromHtml("<small>¥</small>0.00"));
		// The response may replace singleLimit and sets the expiry text in onDataChanged.
		appManager.sendCreateCashEnvelopeConfigRequest(this, getNetworkHelper());
	}

	@Override
	public void onClick(View v) {
		if (v == friendSelectText || v == friendAvatar) {
			Intent intent = new Intent(CreateRedPacketActivity.this, FriendListActivity.class);
			intent.putExtra("id", "red");
			// Request code 0; onActivityResult reads the friend only when the result code is 1.
			startActivityForResult(intent, 0);
		} else if (v == sendButton) {
			amountText = amountInput.getText().toString().trim();
			message = messageInput.getText().toString().trim();
			// An empty message falls back to the input's hint text.
			if (TextUtils.isEmpty(message)) {
				message = messageInput.getHint().toString().trim();
			}
			if (TextUtils.isEmpty(friendId) || TextUtils.isEmpty(friendName)) {
				ToastUtils.showToast(CreateRedPacketActivity.this, "请选择好友", false, 0);
				return;
			}
			// The amount must lie in (0, singleLimit]: with a limit of 10, "10" passes while "0"
			// and "10.01" are rejected.
			if (TextUtils.isEmpty(amountText) || Double.valueOf(amountText) <= 0
					|| Double.valueOf(amountText) > singleLimit) {
				ToastUtils.showToast(CreateRedPacketActivity.this,
						"请输入不超过" + singleLimit + "元红包金额", false, 0);
				return;
			}
			// The payment entries come back in onDataChanged and open the selection popup.
			appManager.sendFindSuppPaymentsRequest(this, getNetworkHelper(), "", "", "", "10");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			friendId = data.getStringExtra("user_id");
			friendName = data.getStringExtra("user_name");
			friendHeadUrl = data.getStringExtra("user_head");
			if (TextUtils.isEmpty(friendId) || TextUtils.isEmpty(friendName)) {
				friendSelectText.setText(Html.fromHtml("<font color=\"#8481ff\">选择好友</font>"));
			} else {
				friendSelectText.setText(
						Html.fromHtml(friendName + "，<font color=\"#8481ff\">更换</font>"));
				if (TextUtils.isEmpty(friendHeadUrl)) {
					friendHeadUrl = "drawable://" + R.drawable.discover_its_user_img;
				}
				ImageLoader.getInstance().displayImage(friendHeadUrl, friendAvatar,
						UIUtils.option);
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean bean, String requestUrl) {
		try {
			if (requestUrl.equals(
					"http://api1.loanapp.example/iou-site/api/transfer/create_deduct.json?ver=1.2.0")) {
				// Deduction response: the "result" string is passed to WebActivity as its url, and
				// this screen finishes.
				JSONObject jobj1 = new JSONObject(bean.getData());
				String result = jobj1.getString("result");
				Intent intent = new Intent(CreateRedPacketActivity.this, WebActivity.class);
				intent.putExtra("url", result);
				startActivity(intent);
				finish();
			} else if (requestUrl.equals(
					"http://api1.loanapp.example/iou-site/api/envelope/create_cashEnvelope_config.json?ver=1.2.0")) {
				// The configuration is read only when the body mentions "detail". An empty
				// single_money or limit_time keeps the current limit or hint.
				if (bean.getData().contains("detail")) {
					JSONObject jobj1 = new JSONObject(bean.getData());
					String detail = jobj1.getString("detail");
					JSONObject jobj2 = new JSONObject(detail);
					String single_money = jobj2.getString("single_money");
					String limit_time = jobj2.getString("limit_time");
					if (!TextUtils.isEmpty(single_money)) {
						singleLimit = Integer.valueOf(single_money);
						singleLimitHint.setText(Html.fromHtml(
								"单个红包不超过<font color=\"#d84e43\">" + singleLimit + "</font>元"));
					}
					if (!TextUtils.isEmpty(limit_time)) {
						expireHint.setText(limit_time + "小时后未被领取，红包金额将退回余额");
					}
				}
			} else if (requestUrl.equals(
					"http://api1.loanapp.example/iou-site/api/transfer/find_supp_payments.json?ver=1.2.0")) {
				JSONObject jobj1 = new JSONObject(bean.getData());
				String detail = jobj1.getString("detail");
				JSONObject jobj2 = new JSONObject(detail);
				String list = jobj2.getString("list");
				payDetails = JSON.parseArray(list, PayDetailBean.class);
				// The popup opens only when at least one payment entry came back; otherwise the
				// send tap has no visible effect.
				if (payDetails != null && payDetails.size() > 0) {
					paySelectPopup = new SelectPayPopupWindow(CreateRedPacketActivity.this,
							payItemClickListener, payDetails);
					// Anchored at the bottom centre of the window; friendSelectText only supplies
					// the window to attach to.
					paySelectPopup.showAtLocation(friendSelectText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(CreateRedPacketActivity.this, getString(R.string.error_hint_json),
					false, 0);
		}
	}

}
