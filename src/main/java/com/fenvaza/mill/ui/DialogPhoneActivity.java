/*
 * Shows a screen with a checkbox and a tappable text view, using the phone number passed in the
 * launching Intent under "Phone". Tapping the text view opens a warning dialog titled with that
 * number, with call and cancel buttons. If the checkbox is checked at tap time,
 * SharedPreferencesUtils.savePhoneShow runs first. Both dialog buttons close this activity, and
 * confirm first places the call.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.R;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

public class DialogPhoneActivity extends Activity{
	private SweetAlertDialog mDialog;
	private CheckBox mCb;
	private TextView mKnow;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_phone);
		// Runs after setContentView because findViewById returns views only once the layout is
		// inflated.
		init();
	}
	private void init() {
		// initView must come first: initData uses mCb and mKnow, which stay null until they are
		// looked up.
		initView();
		initData();
	}
	private void initData() {
		boolean show=false;	
		mCb.setText("下次不在提醒");
		// Each toggle replaces the click listener on mKnow, so the checkbox state at tap time
		// decides whether savePhoneShow runs.
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {	
				if (isChecked) {
					mKnow.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							SharedPreferencesUtils.savePhoneShow(DialogPhoneActivity.this);
							checkPhone(phone);
						}
					});
				}else {
					mKnow.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							checkPhone(phone);
						}
					});
				}	
			}
		});
		mCb.setChecked(show);
		// Installed after setChecked, so any listener the change callback set just above is
		// replaced by the plain call-dialog one.
		mKnow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkPhone(phone);
			}
		});
	}
	private void initView() {
		// getStringExtra returns null when the extra is absent, and that value reaches both the
		// dialog title and the tel: URI.
		this.phone = getIntent().getStringExtra("Phone");
		mCb = (CheckBox) findViewById(R.id.cb);
		mKnow = (TextView) findViewById(R.id.know);
	}
	/**
	 * The title comes from the parameter, but the call URI reads the phone field; every caller
	 * passes phone, so the two match.
	 */
	private void checkPhone(String title) {
		mDialog = new SweetAlertDialog(this , SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(title)
		.setConfirmText("拨打")
		.showCancelButton(true)
		.setCancelText("取消")
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	                    @Override
	                    public void onClick(SweetAlertDialog sDialog) {
	                    	// ACTION_CALL dials at once, without stopping in the dialer, and
	                    	// Android requires the CALL_PHONE permission for it.
	                    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
	    					startActivity(intent);
	    					DialogPhoneActivity.this.finish();
	    					mDialog.dismiss();
	                    }							
		}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {							
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {	
						DialogPhoneActivity.this.finish();
						mDialog.dismiss();
					}
				}).show();
		// With back and outside touches disabled, only the two buttons close the dialog, and both
		// finish the activity.
		mDialog.setCancelable(false);
	}
}
