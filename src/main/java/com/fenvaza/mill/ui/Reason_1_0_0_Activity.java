/*
 * Edits or shows the reason for a loan request. When the intent carries a "reason" extra, the text
 * is shown read-only with no counter and no finish menu. Without one, the screen opens editable,
 * preloads the draft kept in ConstantUtils.stagesReason, shows a character counter and starts a
 * ReasonLoader thread. The finish menu saves the trimmed text back to that static draft. Back
 * closes the screen without saving.
 */
package com.fenvaza.mill.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.InputToolUtils;
import com.fenvaza.mill.view.ClearEditText;

public class Reason_1_0_0_Activity extends Activity{
	

	ClearEditText reasonEdit;
	
	private TextView counterText;
	
	private String reason;
	
	/**
	 * Set only when no reason extra was passed; onCreateOptionsMenu reads it to decide whether to
	 * show the finish button.
	 */
	private boolean isEditable=false;
	
	// 更新字数显示期间为true
	boolean isUpdatingCounter = false;
	
	Handler handler = new ReasonHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reason_1_0_0);
		setupActionBar();
		bindViews();
		initReason();
	}
	
	@SuppressLint("NewApi") 
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("借款理由");
	}
	
	private void bindViews() {
		reasonEdit = (ClearEditText) findViewById(R.id.reason);
		counterText = (TextView) findViewById(R.id.count);
	}
	
	private void initReason() {
		reason = getIntent().getStringExtra("reason");
		// A non-null extra, even an empty one, makes the screen read-only: focus is removed and
		// the keyboard is hidden on a timer.
		if (reason != null) {
			counterText.setVisibility(View.GONE);
			if ("".equals(reason)) {
				reasonEdit.setText("未填写借款理由");
				reasonEdit.setTextColor(getResources().getColor(R.color.detail_label_text));
			} else
				reasonEdit.setText(reason);
			InputToolUtils.timerHideKeyboard(reasonEdit);
			reasonEdit.setFocusable(false);
			reasonEdit.setFocusableInTouchMode(false);
		} else {
			counterText.setVisibility(View.VISIBLE);
			isEditable=true;
			// The counter is written only when a draft exists; otherwise it keeps the layout's
			// text until the first edit.
			if(!TextUtils.isEmpty(ConstantUtils.stagesReason)){
				reasonEdit.setText(ConstantUtils.stagesReason);
				reasonEdit.setSelection(ConstantUtils.stagesReason.length());
				counterText.setText(ConstantUtils.stagesReason.length()+"/500字");
			}
			new Thread(new ReasonLoader(this)).start();
		}
		
		// The watcher is attached in both modes, after the initial setText calls, so the preload
		// does not trigger it.
		reasonEdit.addTextChangedListener(new ReasonTextWatcher(this));
	}
	
	
	/**
	 * Counts Java chars of the current text; for example, "借款用途" gives "4/500字". Nothing here caps
	 * input at 500.
	 */
	final void updateCounter(String text) {
		isUpdatingCounter=true;
		if (text.length() > 0) {
			counterText.setText(text.length()+"/500字");
		} else {
			counterText.setText("0/500字");
		}
		isUpdatingCounter=false;
		reasonEdit.invalidate();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(isEditable){
			getMenuInflater().inflate(R.menu.interest, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home://android.R.id.home:系统定义的ID
			goBack();
			break;
		case R.id.button_finish:
			saveReasonAndFinish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void saveReasonAndFinish() {
		// Only the editable mode saves. The local reason shadows the field, and an all-space entry
		// saves as an empty draft.
		if (reason == null) {
			String reason = reasonEdit.getText().toString().trim();
			if (reason != null)
				ConstantUtils.stagesReason = reason;
		}
		InputToolUtils.hideKeyBoard(reasonEdit);
        finish();
	}
	

	private void goBack() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without saving.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	


}
