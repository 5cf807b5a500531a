package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;

/**
 * 公开借款单发布成功页
 */
@ContentView(R.layout.activity_create_public_iou_success)
public class CreatePublicIouSuccessActivity extends NewBaseActivity {

    @ContentWidget(R.id.tv_see_detail)
    private TextView mSeeDetail;
    @ContentWidget(R.id.tv_finish)
    private TextView mFinish;

    private String id;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("发布成功");
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("extra_id");
        mSeeDetail.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v == mSeeDetail) {
            Intent intent = new Intent(this, PublicDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else if (v == mFinish) {
            finish();
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
    }
}
