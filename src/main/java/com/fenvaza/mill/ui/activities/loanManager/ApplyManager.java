/*
 * Shows the entry screen for applying to become a credit manager, with one choice for a personal
 * manager and one for an institutional manager. Each choice opens TransitActivity with extras that
 * mark the source as this application and name the chosen manager type. Before launching, it
 * checks the stored account and stops with a toast if a real-name-verified user does not have the
 * NOT_MANAGER status. The page finishes itself in onStop, so it does not stay in the back stack
 * once another screen covers it.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.TransitActivity;
import com.fenvaza.mill.ui.enums.AuthenticationTransitSourceEnum;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.ui.enums.ManagerAuthenticationTypeEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

/**
 * 信贷经理入口页面
 */
public class ApplyManager extends NewBaseActivity {

    public String authWay;

    private TextView mTvPersonalManager; //个人经理
    private TextView mTvInstitutionManager;//机构

    @Override
    public void onResume() {
        // Records the analytics event each time the page comes to the foreground, not only when it
        // is first created.
        DataPointUtils.setUmengBuriedPoint(this, "rz_sqcw", "申请成为信贷经理页");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The views are compared by identity with the two TextViews bound in initView, which
        // registered this activity as their click listener.
        if (v == mTvPersonalManager) {
            //已是经理的用户不能再点击该入口
            if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                // An empty status blocks the user just as any value other than NOT_MANAGER's
                // status does. For example, status "" shows the toast and returns, and only an
                // exact NOT_MANAGER match lets the user through.
                if (TextUtils.isEmpty(Utility.getAccount(this).getCredit_manager_status()) || !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(this).getCredit_manager_status())) {
                    ToastUtils.showToast(this, "您已满足信贷经理认证条件 请前往\"信贷经理服务\"查看详细信息", false, 0);
                    return;
                }
            }
            // The transit screen gets the application source plus the personal type, and the
            // institution branch below differs only in the type extra.
            Intent intent = new Intent(this, TransitActivity.class);
            intent.putExtra(AuthenticationTransitSourceEnum.KEY, AuthenticationTransitSourceEnum.APPLY_LOAN_MANAGER.signal);
            intent.putExtra(ManagerAuthenticationTypeEnum.KEY, ManagerAuthenticationTypeEnum.PERSONAL.signal);
            startActivity(intent);
        } else if (v == mTvInstitutionManager) {
            //已是经理的用户不能再点击该入口
            if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                if (TextUtils.isEmpty(Utility.getAccount(this).getCredit_manager_status()) || !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(this).getCredit_manager_status())) {
                    ToastUtils.showToast(this, "您已满足信贷经理认证条件 请前往\"信贷经理服务\"查看详细信息", false, 0);
                    return;
                }
            }
            Intent intent = new Intent(this, TransitActivity.class);
            intent.putExtra(AuthenticationTransitSourceEnum.KEY, AuthenticationTransitSourceEnum.APPLY_LOAN_MANAGER.signal);
            intent.putExtra(ManagerAuthenticationTypeEnum.KEY, ManagerAuthenticationTypeEnum.INSTITUTION.signal);
            startActivity(intent);
        }
    }

    @Override
    public void onDataChanged(ResponseBean data, String URL) {
    }

    @Override
    protected void onStop() {
        // Calling finish once the page is hidden means that pressing back from TransitActivity
        // does not return here.
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("申请成为信贷经理");
    }

    @Override
    public void initView() {
        // The layout must be set before findViewById, or the lookups return null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_apply_manager);
        mTvPersonalManager = (TextView) findViewById(R.id.tv_personal_manager);
        mTvInstitutionManager = (TextView) findViewById(R.id.tv_institution_manager);
        mTvPersonalManager.setOnClickListener(this);
        mTvInstitutionManager.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

}
