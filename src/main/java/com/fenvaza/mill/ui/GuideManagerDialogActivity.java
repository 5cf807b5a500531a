/*
 * Shows a dialog-style screen that either closes or leads the user toward publishing a public IOU.
 * The open action records an analytics event. It sends users without an account to the login
 * dialog, tagged with the create-public-IOU source, and otherwise asks the server whether they may
 * publish. A reply on that path opens the create screen and closes this one.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

public class GuideManagerDialogActivity extends NewBaseActivity {
	private String tag;
	private ImageView mIvFinish;
	private TextView mTvOpen;

	@Override
	public void initTop() {
		// Layout and view setup happen here rather than in initView, and init must bind the views
		// before setData attaches listeners to them.
		this.setContentView(R.layout.activity_guide_manager_dialog);
		init();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}
	private void init() {
		setView();
		setData();
		tag = getIntent().getStringExtra("tag");
	}

	private void setData() {
		mIvFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvOpen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(GuideManagerDialogActivity.this, "gc_fabu",
						"借条广场点击我要发布埋点");
				if(Utility.getAccount(GuideManagerDialogActivity.this) == null) {
					Intent login = new Intent(GuideManagerDialogActivity.this, DialogLoginActivity.class);
					login.putExtra(QuickLoginSourceEnum.KEY,
							QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source);
					startActivity(login);
					finish();
				} else {
					ac.sendIfCanPublish(getNetworkHelper(),GuideManagerDialogActivity.this);
				}
			}
		});
	}

	private void setView() {
		mIvFinish = (ImageView)findViewById(R.id.iv_finish);
		mTvOpen = (TextView)findViewById(R.id.tv_open);
	}
	/**
	 * Clicks are handled by the anonymous listeners set in setData, so this shared handler does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		if("loanOrder/if_can_publish.json?ver=2.5.3".equals(url)) {
			Intent intent = new Intent(GuideManagerDialogActivity.this,
					CreatePublicIou_Activity.class);
			startActivity(intent);
			finish();
		}
	}
}
