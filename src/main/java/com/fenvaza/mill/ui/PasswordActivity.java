/*
 * Builds a security-settings screen from the locally stored Account. It hides the login-password
 * row for login type 1, words the payment-password row by whether the account carries the
 * AUTHEN_PAY identification, and mirrors the account's gesture flag onto a toggle. setView reloads
 * the account each time it runs and is rerun when a result arrives under request code REFRESH.
 * Switching the toggle off saves showGesture as false through Utility.saveAccount, while switching
 * it on only reveals the modify-gesture row. In onClick, the modification-password row is the
 * branch that opens another screen, GetVerificationActivity.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.R;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.zcw.togglebutton.ToggleButton;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult, where it is the only code that triggers a redraw
     * through setView.
     */
    private static final int REFRESH = 1;
    private ToggleButton mGestureButton;
    /**
     * Loaded in onCreate and read by the toggle listener; setView works on its own local copy and
     * does not update this field.
     */
    private Account account;
    private View mModifyGesture;
    private LinearLayout mLlModificationPassword;
    private View mForgetPayView;
    private View mModifyPay;
    private View mModifyPassword;
    private TextView mPayTitle;
    private SweetAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        account = Utility.getAccount(this);
        initView();
    }

    private void initView() {
        mModifyPassword = findViewById(R.id.ll_modify_password);
        mModifyPassword.setOnClickListener(this);
        // Login type 1 hides the modify-login-password row entirely, so it cannot be clicked.
        if (Utility.getAccount(this).getLoginType() == 1) {
            mModifyPassword.setVisibility(View.GONE);
        }
        mLlModificationPassword = (LinearLayout) findViewById(R.id.ll_modification_password);
        mLlModificationPassword.setOnClickListener(this);

        mForgetPayView = findViewById(R.id.ll_forget_pay);
        mForgetPayView.setOnClickListener(this);

        mModifyPay = findViewById(R.id.ll_modify_pay);
        mModifyPay.setOnClickListener(this);
        mPayTitle = (TextView) findViewById(R.id.tv_pay_title);

        mModifyGesture = findViewById(R.id.ll_modify_gesture);
        mModifyGesture.setOnClickListener(this);
        mGestureButton = (ToggleButton) findViewById(R.id.tb_gesture);
        mGestureButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // The on state itself is never saved here; the row is shown only when a
                    // gesture is stored and has at least one element.
                    if (account.getGesture() != null && account.getGesture().length != 0) {
                        mModifyGesture.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The account is reloaded from storage before saving, so the write starts from
                    // the stored state rather than the copy held since onCreate.
                    account = Utility.getAccount(PasswordActivity.this);
                    account.setShowGesture(false);
                    Utility.saveAccount(PasswordActivity.this, account);
                    mModifyGesture.setVisibility(View.GONE);
                }
            }
        });
        setView();
    }

    /**
     * The local variable shadows the field, so this reads fresh stored data without replacing the
     * listener's copy.
     */
    private void setView() {
        Account account = Utility.getAccount(this);
        // Without the AUTHEN_PAY identification the forget-password row is hidden and the title
        // uses set wording; with it the row shows and the title uses modify wording.
        if (!Utility.isIdentification(account.getIdentification(), SystemParams.AUTHEN_PAY)) {
            mForgetPayView.setVisibility(View.GONE);
            mPayTitle.setText("设置交易密码");
        } else {
            mForgetPayView.setVisibility(View.VISIBLE);
            mPayTitle.setText("修改交易密码");
        }

        if (!account.isShowGesture()) {
            mGestureButton.setToggleOff();
            mModifyGesture.setVisibility(View.GONE);
        } else {
            mGestureButton.setToggleOn();
            mModifyGesture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any result under REFRESH redraws the screen.
        if (requestCode == REFRESH) {
            setView();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by object identity against the views found in initView.
        if (v == mLlModificationPassword) {
            Intent intent = new Intent(this, GetVerificationActivity.class);
            // Both extras are passed as strings, not integers, so the receiving screen must read
            // them as strings.
            intent.putExtra("tag", "1");
            intent.putExtra("mType", "2");
            startActivity(intent);
        } else if (v == mForgetPayView) {

        } else if (v == mModifyPay) {

        } else if (v == mModifyGesture) {

        }
    }
}
