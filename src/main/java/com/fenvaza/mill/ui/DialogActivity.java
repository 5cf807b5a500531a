/*
 * Shows a small prompt with a close icon and an open button. The open button launches the system
 * Settings screen, and either button closes this activity. When the launching intent's tag extra
 * is "repay", each button also records its own data point before closing.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.utils.DataPointUtils;

public class DialogActivity extends Activity {

    private ImageView mIvFinish;
    private TextView mTvOpen;
    private String tag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        init();
    }

    private void init() {
        initView();
        initData();
        // The tag is read after the listeners are set; this works because it is only read when a
        // button is clicked.
        tag = getIntent().getStringExtra("tag");
    }

    private void initData() {
        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the literal, so a missing extra (a null tag) simply skips
                // the data point.
                if("repay".equals(tag)){
                    DataPointUtils.setUmengBuriedPoint(DialogActivity.this, "tx_xx", "关闭还款消息弹框");
                }
                finish();
            }
        });
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("repay".equals(tag)){
                    DataPointUtils.setUmengBuriedPoint(DialogActivity.this, "tx_lj", "立即开启");
                }
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
            }
        });
    }
    private void initView(){
        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
        mTvOpen = (TextView) findViewById(R.id.tv_open);
    }
}
