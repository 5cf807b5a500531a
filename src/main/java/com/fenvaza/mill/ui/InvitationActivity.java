/*
 * Shows the account's name, mobile and head picture next to a QR code, which can be saved to the
 * gallery from the menu. If the qr_code_url extra is present, that value is encoded as an IOU
 * code. Otherwise a fixed address with the account's qr_code_url appended as a parameter is
 * encoded as a personal code. showQrCode draws the app logo in the centre of the code and keeps
 * the result in qrBitmap, which saveQrCode writes through MediaStore.
 */
package com.fenvaza.mill.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.fenvaza.R;
import com.fenvaza.mill.code.QrCodeEncoder;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvitationActivity extends BaseActivity {

	private Resources resources;
	private CircularImage headImage;
	private TextView nameText;
	private TextView mobileText;
	private ImageView qrImage;
	private TextView hintText;
	/**
	 * Set only in the logo branch of showQrCode; saveQrCode writes it to the gallery.
	 */
	private Bitmap qrBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		headImage = (CircularImage)findViewById(R.id.headPic);
		nameText = (TextView)findViewById(R.id.name);
		mobileText = (TextView)findViewById(R.id.mobile);
		qrImage = (ImageView)findViewById(R.id.qrImage);
		hintText = (TextView)findViewById(R.id.hint);
		Account account = Utility.getAccount(this);
		Integer identification = account.getIdentification();
		// Identified accounts show their real name, and all others show their nickname.
		if(Utility.isIdentification(identification, CoreConstants.IDENTIFIED)){
			nameText.setText(account.getRealname());
		}else{
			nameText.setText(account.getNickname());
		}
		if(!TextUtils.isEmpty(account.getMobile())){
			mobileText.setText(account.getMobile());
		}else{
			mobileText.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(account.getHeadPic(), headImage, UIUtils.option);
		String url = getIntent().getStringExtra("qr_code_url");
		try {
			if (!TextUtils.isEmpty(url)) {
				showQrCode(url,true);
				getActionBar().setTitle("借条二维码");
				hintText.setText("使用客户端扫描二维码，查看借条");
			} else {
				url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenvaza&param="
						+ Utility.getAccount(this).getQr_code_url();
				if (!TextUtils.isEmpty(url)) {
					showQrCode(url,true);
					getActionBar().setTitle("个人二维码");
					hintText.setText("使用客户端扫描二维码，添加好友");
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void showQrCode(String url,boolean isShowLogo) throws WriterException {
		// The code is rendered square at 300 dp, converted to pixels by DensityUtils.
		Bitmap bitmap = QrCodeEncoder.createQRCode(url,
				DensityUtils.dip2px(this, 300));
		if(isShowLogo){
			resources = getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 7 acts as 4, giving a
			// logo a quarter of the resource's width and height.
			options.inSampleSize = 7;
			Bitmap logoImg = BitmapFactory.decodeResource(resources, R.drawable.app_logo, options);
		    Bitmap newm = Bitmap.createBitmap(bitmap.getWidth(),
		    		bitmap.getHeight(), bitmap.getConfig());
		    // A white canvas of the code's size gets the code first and the logo on top. The
		    // logo's left edge is half the code width minus half the logo width: 600 and 100 give
		    // 250.
		    Canvas canvas = new Canvas(newm);
		    canvas.drawColor(Color.WHITE);
		    canvas.drawBitmap(bitmap, 0, 0, null);
		    canvas.drawBitmap(logoImg, bitmap.getWidth()/2 - logoImg.getWidth()/2, bitmap.getHeight()/2 - logoImg.getHeight()/2, null);
		    qrBitmap = newm;
			qrImage.setImageBitmap(newm);
		}else{
			qrImage.setImageBitmap(bitmap);
		}
	}
	
	@SuppressLint("SdCardPath")
	private void saveQrCode() {
		// insertImage returns the new image's URI string, or null on failure, in which case
		// nothing is broadcast or shown.
		String url = MediaStore.Images.Media.insertImage(
				context.getContentResolver(),
				qrBitmap, "adf", "");
		if (url == null) {
			return;
		}
		// The scan broadcast path is built from the external storage directory followed by the
		// returned URI string.
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory()
								+ url)));
		Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen and save stores the code; other items go to the base class.
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		}else if(item.getItemId() == R.id.action_save_qrcode){
			saveQrCode();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
