/*
 * Bank-card payment screen that collects an SMS code and a payment password and then submits the
 * transfer. Tapping the get-code button asks the server for a code and stores the returned
 * transfer number. Tapping confirm with a code entered opens a password popup, and the finished
 * input is MD5-hashed and sent for verification. onDataChanged chains the steps by response URL: a
 * verified password triggers the transfer request, and a successful transfer raises a refresh
 * flag, shows a toast chosen by is_lender and closes the screen. The card, amount and ids all come
 * from the launching Intent.
 */
package com.fenvaza.mill.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.NewBankBean;
import com.fenvaza.mill.bean.NewIouBean;
import com.fenvaza.mill.bean.RedPacketBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.request.AddressBookRequestHelper;
import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.http.request.model.VerifiPayPwdRequest;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.json.JSONObject;

/**
 * 银行卡支付页面
 */
@ContentView(R.layout.activity_pay_bank_fast)
public class PayBankFastActivity extends NewBaseActivity {
	/**
	 * Static handle to the live screen, set in initView. onDestroy clears it only when it still
	 * points at this instance, so an older instance's teardown never clears a newer one.
	 */
	public static PayBankFastActivity instance;
	private SweetAlertDialog dialog,tipDialog;
	@ContentWidget(R.id.pay_bank_fast_amount)
	private TextView tvAmount;
	@ContentWidget(R.id.pay_bank_fast_hint)
	private TextView tvHint;
	@ContentWidget(R.id.pay_bank_fast_card)
	private TextView tvBankCard;
	@ContentWidget(R.id.pay_bank_fast_mobile)
	private TextView tvMobile;
	@ContentWidget(R.id.pay_bank_fast_bank_name)
	private TextView tvBankName;
	@ContentWidget(R.id.pay_bank_fast_bank_info)
	private LinearLayout layoutBankInfo;
	@ContentWidget(R.id.pay_bank_fast_confirm)
	Button  confirmButton;
	@ContentWidget(R.id.pay_bank_fast_get_code)
	private Button btnGetCode;
	@ContentWidget(R.id.pay_bank_fast_code)
	private EditText etCode;
	private NewBankBean bank;
	private RedPacketBean redPacket;
	List<NewAddressBookRequest> addressBooks;
	
	NewIouBean iouBean;
	/**
	 * Request parameters copied from Intent extras in initData, except verifyCode, which is read
	 * from the code field when confirm is tapped.
	 */
	private String verifyCode,pIouId,billId,cIouId,operateType,transferMoney,paymentCode,isLender;
	SweetAlertDialog loadingDialog;
	ShowPwdPopupWindow pwdPopup;
	/**
	 * MD5 hash of the entered password, set in onInputFinish and reused for both the verify
	 * request and the transfer request.
	 */
	String payPassword;
	boolean isReady = false;
	
	/**
	 * Starts empty, so the first get-code request sends an empty transfer number. Each get-code
	 * response replaces it, and the transfer request sends the latest value.
	 */
	private String transferNum = "";
	/**
	 * Tracks the resume/pause state and is passed to the toast helper when the transfer succeeds.
	 */
	private boolean isPaused = false;
	Handler handler = new PayBankFastHandler(this);
	
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void initView() {
		instance = this;
		confirmButton.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}
	@Override
	public void initData() {
		pIouId = getIntent().getStringExtra("p_iou_id");
		billId = getIntent().getStringExtra("bill_id");
		cIouId = getIntent().getStringExtra("c_iou_id");
		operateType = getIntent().getStringExtra("operate_type");
		transferMoney = getIntent().getStringExtra("transfer_money");
		paymentCode = getIntent().getStringExtra("payment_code");
		isLender = getIntent().getStringExtra("is_lender");
		redPacket = (RedPacketBean) getIntent().getSerializableExtra("redPacket");
		bank = (NewBankBean) getIntent().getSerializableExtra("bank");
		// Only payment codes "1" and "2" set a title; any other value keeps the default.
		if ("1".equals(paymentCode))
			getActionBar().setTitle("银行卡快捷支付");
		else if ("2".equals(paymentCode))
			getActionBar().setTitle("银联在线支付");
		// transfer_money must be a numeric string. A missing or non-numeric extra makes
		// Double.parseDouble throw, and initData stops before the bank info is filled.
		tvAmount.setText(Utility.decimalFormat(Double.parseDouble(transferMoney)) + "元");
		fillBankInfo();
	}
	

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// An empty code only shows a toast. A non-empty one opens the password popup, and only
			// the password step leads on to the transfer.
			verifyCode = etCode.getText().toString();
			if (!TextUtils.isEmpty(verifyCode)) {
				pwdPopup = new ShowPwdPopupWindow(this, popupClickListener, passwordListener, confirmButton, "", "");
				pwdPopup.showAtLocation(confirmButton, Gravity.TOP, 0, DensityUtils.showHeight(this));
			} else {
				ToastUtils.showToast(this, "请输入验证码", false, 0);
			}
		} else if (v== btnGetCode) {
			// Needs a non-null bank; the response is handled by the get-code branch of
			// onDataChanged.
			iouRequestHelper.sendGetTransferCodeRequest(this, getNetworkHelper(), transferMoney, bank.getId(), Utility.getEndFourLength(bank.getBank_card()),
					paymentCode, transferNum,pIouId, billId, cIouId, operateType);
		}
	}

	@Override
	public void onDataChanged(ResponseBean bean, String url) {
		try {
			// Responses are routed by URL inside one try, so a parse error or missing field in any
			// branch shows the data-parse toast instead of crashing.
			if (url.equals("http://api1.loanservice.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) {
				String serial_number = "";
				// The red packet serial falls back to an empty string when no packet was passed or
				// the packet has no serial.
				if (redPacket != null) {
                    serial_number = redPacket.getSerial_number();
                    if (redPacket.getSerial_number() == null) {
                        serial_number = "";
                    }
                }
				iouRequestHelper.sendIouTransferRequest(this, getNetworkHelper(), bank.getId(), Utility.getEndFourLength(bank.getBank_card()),
						bank.getBank_card_name(), transferMoney, operateType, pIouId, billId, cIouId, verifyCode,payPassword,paymentCode,transferNum,serial_number,"","","");
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/transfer/create_iou_transfer.json?ver=1.2.0")) {
				// Raises the shared refresh flag, closes the IOU detail screen if it is still
				// open, then finishes this screen.
				ConstantUtils.isRefresh = true;
				// is_lender "0" gives the repayment toast and "1" the borrowing toast; any other
				// value shows no toast.
				if ("0".equals(isLender)) {
					ToastUtils.showToast(this, "还款成功，正在支付中", isPaused, 0);
				} else if ("1".equals(isLender)) {
					ToastUtils.showToast(this, "借款成功，请到”借条夹”中查看该借条", isPaused, 0);
				}
				if (IouDetailHaveLender_103_Activity.instance != null) {
					IouDetailHaveLender_103_Activity.instance.finish();
				}
				finish();
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/get_transfer_code.json?ver=1.2.0")) {
				// detail is itself a JSON string inside data, so it is parsed a second time to
				// reach transfer_num.
				JSONObject dataObject = new JSONObject(bean.getData());
				String str = dataObject.getString("detail");
				JSONObject detailObject = new JSONObject(str);
				transferNum = detailObject.getString("transfer_num");
				// The countdown starts only after transfer_num was read, so a failed or malformed
				// response leaves the button usable.
				new CountDownButtonHelper(btnGetCode, getString(R.string.again_get_code), 60, 1, getResources().getColor(R.color.color_8d8d8d)).start();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.data_parse_error), false, 0);
		}
	};
	
	
	private void fillBankInfo() {
		// Assumes the bank extra is present. The mobile shown is the logged-in account's and is
		// made non-clickable and disabled so it can't be edited.
		tvBankCard.setText(bank.getBank_card());
		tvBankName.setText(bank.getBelong_bank_name());
		layoutBankInfo.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		tvHint.setVisibility(View.GONE);
		tvMobile.setClickable(false);
		tvMobile.setEnabled(false);
		tvMobile.setText(Utility.getAccount(this).getMobile());
	}

	/***
	 * 关闭Dialog
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass. The back-key branch only
		// separates the first press from repeats, and both paths end with false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {

			} else {
				return false;
			}
		}
		return false;
	}

	View.OnClickListener popupClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			pwdPopup.dismiss();
		}
	};
	
	GridPasswordView.OnPasswordChangedListener passwordListener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onTextChanged(String psw) {
			
		}
		
		@Override
		public void onInputFinish(final String psw) {
			isReady = true;
			// Only the hash is kept; the raw digits are not stored in any field.
			payPassword = Utility.toMD5(psw);
			// After a 100 ms delay the popup is dismissed and the verify request is sent; its
			// response reaches the verify branch of onDataChanged.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					pwdPopup.dismiss();
					VerifiPayPwdRequest request = new VerifiPayPwdRequest(payPassword);
					sendRequest(AddressBookRequestHelper.getVerifiPayPwdRequest(request, true));
				}
			}, 100);
		}
	};
}
