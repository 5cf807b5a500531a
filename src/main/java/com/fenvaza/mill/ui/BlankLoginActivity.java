/*
 * Shows an otherwise blank screen with a single login entry. Tapping it records an analytics point
 * through DataPointUtils and opens DialogLoginActivity, passing the message-page one-key login
 * source under QuickLoginSourceEnum.KEY. This screen stays open underneath the dialog.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.DataPointUtils;

public class BlankLoginActivity extends Activity {

    private TextView mBlankLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        init();
    }

    private void init() {
        // initView must run first, because initData attaches the listener to the view that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mBlankLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPointUtils.setUmengBuriedPoint(BlankLoginActivity.this,"xx_dl","消息页一键登录");
                Intent intent = new Intent(BlankLoginActivity.this, DialogLoginActivity.class);
                // The login screen reads this extra to know that the request came from the message
                // page.
                intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.MESSAGE_ONKEY_LOGIN.source);
                startActivity(intent);
            }

        });
    }

    private void initView() {
        mBlankLogin = (TextView) findViewById(R.id.blank_login);
    }
}
