/*
 * Shows offline transfer instructions for a bill and uploads a payment screenshot as proof.
 * initData reads the ids and payment code from the intent. It shows the alipay block for code "64"
 * and the bank block otherwise, then requests the transfer details, which onDataChanged writes
 * into the account and description views. Tapping the image opens the gallery, onActivityResult
 * decodes the picked image into bitmap, and the upload button sends it Base64-encoded with the
 * ids. When the create request's reply arrives, this screen and the payment-method screen close.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.TransferCertificateResponse;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@ContentView(R.layout.activity_transfercertificate)
public class TransferCertificateActivity extends NewBaseActivity {
	@ContentWidget(R.id.alipay_layout)
	private LinearLayout alipayLayout;

	@ContentWidget(R.id.copy_alipay_button)
	private TextView copyAlipayButton;

	@ContentWidget(R.id.bank_layout)
	private LinearLayout bankLayout;

	@ContentWidget(R.id.explanation_title)
	private TextView explanationTitleView;
	@ContentWidget(R.id.alipay_account)
	TextView alipayAccountView;
	@ContentWidget(R.id.bank_name)
	private TextView bankNameView;
	@ContentWidget(R.id.bank_account)
	TextView bankAccountView;
	@ContentWidget(R.id.copy_bank_button)
	private TextView copyBankButton;

	@ContentWidget(R.id.description)
	TextView descriptionView;
	@ContentWidget(R.id.copy_description_button)
	private TextView copyDescriptionButton;
	/**
	 * Static, so every instance shares this field; onDestroy clears it only while it still belongs
	 * to the closing activity.
	 */
	@ContentWidget(R.id.upload_img)
	public static ImageView imageView;
	@ContentWidget(R.id.upload_button)
	TextView uploadButton;
	/**
	 * Set only by a successful gallery pick; the upload button refuses to send while it is null.
	 */
	public Bitmap bitmap;
	String url;
	String pIouId;
	String billId;
	String cIouId;
	String paymentCode;

	private TransferCertificateResponse response;

	ShowPwdPopupWindow passwordPopup;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		bindClickListeners();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		pIouId = getIntent().getStringExtra("p_iou_id");
		billId = getIntent().getStringExtra("bill_id");
		cIouId = getIntent().getStringExtra("c_iou_id");
		paymentCode = getIntent().getStringExtra("payment_code");
		// The payment_code extra must be present, since calling equals on a missing extra throws
		// before any view is set.
		if (paymentCode.equals("64")) {
			alipayLayout.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			explanationTitleView.setText("支付宝转账说明");
		} else {
			alipayLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.VISIBLE);
			explanationTitleView.setText("网银转账说明");
		}
		// The reply comes back through onDataChanged, matched by its request URL.
		IouRequestHelper.sendTransferCertificateRequest(getNetworkHelper(), billId, pIouId, paymentCode, this);
	}

	@Override
	public void onDataChanged(ResponseBean rspBean, String url) {
		// The two URL checks are independent ifs, but a reply matches at most one of them.
		if (url.equals("http://api1.lendapp.example/iou-site/api/transfer/get_offline_entrance.json?ver=1.2.0")) {
			// Takes the "detail" member of the response data as text; an empty string falls to the
			// busy-server toast below.
			Object data = JSON.parseObject(rspBean.getData()).get("detail").toString();
			if (!TextUtils.isEmpty(data.toString())) {
				response = JSON.parseObject(data.toString(), TransferCertificateResponse.class);
				// this.url is the field; the bare url in this method is the parameter that names
				// the request.
				this.url = response.URL;
				descriptionView.setText(response.description);
				if (paymentCode.equals("64")) {
					// Uses the same code-"64" test as initData, so the fields filled here are
					// those of the block that is visible.
					alipayAccountView.setText(response.account);
				} else {
					bankNameView.setText(response.bank);
					bankAccountView.setText(response.account);
				}
			} else {
				ToastUtils.showToast(TransferCertificateActivity.this, "服务端繁忙", false, 0);
			}
		}
		if (url.equals("http://api1.lendapp.example/iou-site/api/transfer/create_iou_transfer.json?ver=1.2.0")) {

			ToastUtils.showToast(this, "还款成功，正在上传凭证", false, 0);

			// Raises the static needRefresh flag on BillDetailActivity before this screen and the
			// payment-method screen close.
			BillDetailActivity.needRefresh = true;
			// The null check allows for the payment-method screen already being gone.
			if (PayWayActivity.instance != null)
				PayWayActivity.instance.finish();
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 matches the gallery intent started in bindClickListeners; resultCode is
		// not read, so only a null data intent skips decoding.
		case 0:
			if (data != null) {
				Uri uri = data.getData();

				// FileNotFoundException extends IOException, so it must be caught first. Either
				// failure leaves bitmap at its previous value and shows the read-failure toast.
				try {
					bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
					imageView.setImageBitmap(bitmap);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "图片读取失败", false, 0);
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "图片读取失败", false, 0);
				}

			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void bindClickListeners() {
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 0);
			}
		});
		uploadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads pIouId from the intent if it is still empty when the user taps upload.
				if (TextUtils.isEmpty(pIouId)) {
					pIouId = getIntent().getStringExtra("p_iou_id");
				}
				if (bitmap == null) {
					ToastUtils.showToast(context, "请上传截图", false, 0);
				} else {
					IouRequestHelper.sendCreateIouTransferRequest(getNetworkHelper(), pIouId, cIouId, paymentCode, bitmapToBase64(bitmap), billId,
							TransferCertificateActivity.this);
				}
			}
		});
		copyDescriptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns until the details reply has set response, so nothing is copied before
				// the title exists.
				if (response == null) {
					return;
				}
				// Joins the response title and the shown description with CRLF; copy trims only
				// the ends.
				String summary = response.title + "\r\n" + descriptionView.getText().toString();
				copy(summary);
			}
		});

		copyAlipayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String summary = alipayAccountView.getText().toString();
				copy(summary);
			}
		});
		copyBankButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds three CRLF-separated lines: bank name, account number and a fixed account
				// holder.
				String summary = "收款银行：" + bankNameView.getText().toString() + "\r\n" + "收款账号：" + bankAccountView.getText().toString() + "\r\n" + "户       主：" + "示例科技有限公司";
				copy(summary);
			}
		});

		explanationTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility of the image decides both views, so the image and upload button
				// always toggle together.
				if (imageView.getVisibility() == View.VISIBLE) {
					imageView.setVisibility(View.GONE);
					uploadButton.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
					uploadButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if its view was created by this activity, so a newer
		// instance's view is kept.
		if (imageView != null && imageView.getContext() == this) {
			imageView = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns null when bitmap is null or an IOException occurs; otherwise the JPEG bytes at
	 * quality 100 as Base64 text.
	 */
	public String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT breaks the output into lines of 76 characters, so the string
				// contains newlines.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void copy(String string) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
		// Trims leading and trailing whitespace before placing the text on the clipboard.
		cmb.setText(string.trim());
		ToastUtils.showToast(context, "复制成功", false, 20);
	}

	String clipboardText;
	/**
	 * onMaxLength turns an empty or null clipboardText into an empty string and then dismisses
	 * passwordPopup, which must be non-null by then.
	 */
	com.jungly.gridpasswordview.g passwordListener = new com.jungly.gridpasswordview.g() {
		@Override
		public void onMaxLength(String psw) {
			if (TextUtils.isEmpty(clipboardText)) {
				clipboardText = "";
			}
			passwordPopup.dismiss();
		}

	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

}
