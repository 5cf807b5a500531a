/*
 * Shows a QR code for a fixed address in an image view, and shows a popup tip below the tip button
 * when it is tapped. initData encodes the content through QrCodeEncoder. With the logo option, the
 * code is drawn onto a new bitmap of the same size and the header drawable is painted centred over
 * it; otherwise the encoded bitmap is shown directly.
 */
package com.fenvaza.mill.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.code.QrCodeEncoder;
import com.fenvaza.mill.view.ToastPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

@ContentView(R.layout.activity_code_generation)
public class CodeGenerationActivity extends NewBaseActivity {

	@ContentWidget(R.id.code_generation_image)
	private ImageView qrImage;
	@ContentWidget(R.id.code_generation_tip)
	private Button showTipButton;

	private ToastPopupWindow tipPopup;

	private Resources rs;

	@Override
	public void onDataChanged(ResponseBean responseBean,
			String requestPathOrUrl) {

	}

	@Override
	public void initTop() {
	}

	@Override
	public void initView() {
		showTipButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		try {
			// The logo branch is not taken here. An encoding failure is only logged and leaves the
			// image unset.
			showQrCode("http://www.baidu.com", false);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.code_generation_tip) {
			tipPopup = new ToastPopupWindow(this, "我是一个小提示啊，小提示",
					true, null, true);
			tipPopup.showAsDropDown(showTipButton, Gravity.CENTER, 0);
		}
	}

	private void showQrCode(String url, boolean showLogo)
			throws WriterException {
		Bitmap logo, qr;
		qr = QrCodeEncoder.createQRCode(url, 300);
		if (showLogo) {
			logo = BitmapFactory.decodeResource(rs, R.drawable.bg_header);

			Bitmap bmp = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(),
					qr.getConfig());
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(qr, 0, 0, null);
			// Centring subtracts half of each size: a 300-pixel code with a 60-pixel logo puts the
			// logo at 150 - 30 = 120 on each axis.
			canvas.drawBitmap(logo, qr.getWidth() / 2 - logo.getWidth() / 2, qr
					.getHeight() / 2 - logo.getHeight() / 2, null);

			qrImage.setImageBitmap(bmp);
		} else {
			qrImage.setImageBitmap(qr);
		}
	}
}
