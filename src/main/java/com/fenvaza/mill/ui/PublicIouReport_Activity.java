/*
 * Lets the user report a public loan request. initView asks for the list of report types.
 * onDataChanged builds one tappable row per type, each with its own hidden-by-choice check icon
 * and a ReportTypeClickListener holding the type value. Submitting needs a chosen reportType and a
 * non-blank reason. The create-report reply shows a toast and closes the screen.
 */
package com.fenvaza.mill.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;

import java.util.Map;

/**
 * 公开借款举报
 */
@ContentView(R.layout.activity_public_iou_report)
public class PublicIouReport_Activity extends NewBaseActivity {
	
	public static PublicIouReport_Activity instance;
	/** 举报类型列表 */
	@ContentWidget(R.id.container)
	private LinearLayout typeContainer;
	
	/** 举报内容输入框 */
	@ContentWidget(R.id.reason)
	private EditText reasonInput;
	
	@ContentWidget(R.id.submit)
	private Button submitButton;
	
	/** 被举报的公开借款ID */
	private String reportedId;
	
	/**
	 * Sent as the reporter uid; the detail screen launches this activity with an empty string
	 * here.
	 */
	private String reporterUid;
	
	/**
	 * Stays null until a type row is tapped, and submitting is refused while it is null or empty.
	 */
	String reportType;
	
	@SuppressLint("NewApi")
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("公开借款举报");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1&&Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		instance = this;
		reportedId = getIntent().getStringExtra("id");
		reporterUid = getIntent().getStringExtra("uid");
		IouRequestHelper.sendGetPublicIouReportOptions(getNetworkHelper(), this);
	}

	@Override
	public void initData() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == submitButton){
			if(reportType == null || TextUtils.isEmpty(reportType)){
				ToastUtils.showToast(this, "请选择举报类型", false, 0);
				return;
			}
			String reason = reasonInput.getText().toString();
			// Whitespace-only text is rejected, but an accepted reason is sent untrimmed,
			// including its leading and trailing spaces.
			if(TextUtils.isEmpty(reason.trim())){
				ToastUtils.showToast(this, "请详细说明举报内容", false, 0);
			} else {
				IouRequestHelper.sendPublicIouReport(getNetworkHelper(), reporterUid, reportedId, reportType, reason, this);
			}
		}
	}
	
	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		try {
			if(url.equals("http://api1.loanservice.example/iou-site/api/overtIou/find_iou_report_types.json?ver=1.2.0")){
				JSONObject object = JSON.parseObject(responseBean.getData());
				// Expects "list" to be a JSON array of objects, each with an integer "type" and a
				// "hint" label; any other shape throws and ends in the failure toast.
				JSONArray array = (JSONArray) object.get("list");
				for(int i = 0; i < array.size(); i++){
					@SuppressWarnings("unchecked")
					Map<String,Object> item = (Map<String, Object>) array.get(i);
					// The Integer cast means a "type" sent as a string fails. A type of 3 becomes
					// the string "3" stored on the row's listener.
					String typeValue = String.valueOf(((Integer)item.get("type")));
					String typeLabel = item.get("hint").toString();
					View view = View.inflate(this, R.layout.listitem_report_type, null);
					((TextView) view.findViewById(R.id.label)).setText(typeLabel);
					ImageView typeCheck = (ImageView) view.findViewById(R.id.check);
					
					view.setOnClickListener(new ReportTypeClickListener(this,typeValue,typeCheck));
					// Rows are appended, never cleared first, so a second options reply would add
					// duplicate rows.
					typeContainer.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			} else if(url.equals("http://api1.loanservice.example/iou-site/api/overtIou/create_iou_report.json?ver=1.2.0")){
				ToastUtils.showToast(this, "举报成功", false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.request_failed), false, 0);
		}
	}

	/**
	 * Makes the check icon on every type row INVISIBLE, keeping its space. It assumes every child
	 * of the container was inflated from the row layout with a check view.
	 */
	final void hideTypeIcons() {
		int child = typeContainer.getChildCount();
		for(int j = 0; j < child; j++ ){
			ImageView checkIcon = (ImageView) typeContainer.getChildAt(j).findViewById(R.id.check);
			checkIcon.setVisibility(View.INVISIBLE);
		}
	}
}
