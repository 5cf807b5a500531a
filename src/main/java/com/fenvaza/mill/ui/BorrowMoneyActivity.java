/*
 * Shows the activity_borrowmoney layout as a static prompt. Its two controls, the tv_open text and
 * the iv_finish image, both close the activity and do nothing else. No data is loaded or sent from
 * here.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;

/**
 * 借款
 */
public class BorrowMoneyActivity extends Activity {

    private TextView mTvPrompt;
    private ImageView mIvFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowmoney);
        init();
    }

    private void init() {
        // Views are looked up before the listeners are attached, since initData uses the fields
        // that initView sets.
        initView();
        initData();
    }

    private void initData() {
        mTvPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the prompt text closes the screen, the same as the close image below.
                finish();
            }
        });
        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initView() {
        mTvPrompt = (TextView) findViewById(R.id.tv_open);
        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
    }
}
