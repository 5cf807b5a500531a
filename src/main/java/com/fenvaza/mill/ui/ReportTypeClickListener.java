package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * 选中一种举报类型：只有这一行显示勾选
 */
class ReportTypeClickListener implements View.OnClickListener {

	private PublicIouReport_Activity activity;
	private String type;
	private ImageView check;

	ReportTypeClickListener(PublicIouReport_Activity activity, String type, ImageView check) {
		this.activity = activity;
		this.type = type;
		this.check = check;
	}

	@Override
	public void onClick(View v) {
		activity.hideTypeIcons();
		check.setVisibility(View.VISIBLE);
		activity.reportType = type;
	}
}
