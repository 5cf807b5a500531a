/*
 * Runs the loan manager service screen, which shows the manager info and membership service
 * statuses and opens the membership, manager info and customer orders screens. Each onResume sends
 * a service-status request through ac. The answer comes back in onDataChanged, which parses it and
 * fills the two status labels. initView stores this activity in the static instance, and onDestroy
 * clears it. The back key closes the screen through setBack.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.MsgCountResponse;
import com.fenvaza.mill.http.response.model.loanManager.ManagerServiceStatusResponse;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.enums.ManagerMembershipSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 信贷经理服务界面
 */
@ContentView(R.layout.activity_loan_manager_service)
public class LoanManagerServiceActivity extends NewBaseActivity {

    @ContentWidget(R.id.ll_top)
    private View mTop;

    @ContentWidget(R.id.ll_top_hint)
    private View mTopHint;

    @ContentWidget(R.id.member_service)
    private View             mMemberService;//会员服务
    @ContentWidget(R.id.member_service_status)
    private TextView         mMemberServiceStatus;//会员服务状态

    @ContentWidget(R.id.manager_info)
    private View             mManagerInfo;//信贷经理信息
    @ContentWidget(R.id.manager_info_status)
    private TextView         mManagerInfoStatus;//信贷经理状态

    @ContentWidget(R.id.my_customer)
    private View     mMyCustomer;//我的客户

    //服务状态信息
    private ManagerServiceStatusResponse managerServiceStatusResponse;

    /**
     * Points at the live screen from initView until onDestroy, and is null otherwise.
     */
    public    static LoanManagerServiceActivity instance;
    public static String                        FLAG        = "put_iou";
    public        String                        loanManagerStatus;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("信贷经理服务");
    }

    @Override
    public void initView() {
        instance = this;
        mMemberService.setOnClickListener(this);
        mManagerInfo.setOnClickListener(this);
        mMyCustomer.setOnClickListener(this);

        String msgCountJson = getIntent().getStringExtra("msgCountJson");

        if (!TextUtils.isEmpty(msgCountJson)) {
            MsgCountResponse msgCountResponse = JSON.parseObject(msgCountJson, MsgCountResponse.class);
            if (msgCountResponse.friendMsgUnReadCount > 0) {
            }
        }
    }


    @Override
    public void initData() {
    }

    private void setBack() {
        // Empties the shared ConstantUtils.listBook before closing, so leaving by the back key
        // always discards its contents.
        ConstantUtils.listBook.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through setBack so that listBook is cleared, and is consumed so the default
        // back handling does not also run; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setBack();

        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // The request is sent on every resume, so the labels refresh after the user returns from
        // the screens opened in onClick.
        ac.sendGetServiceStatusRequest(this, getNetworkHelper(), false);
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View view) {

        if (view == mMemberService) { //会员服务
            Intent intent = new Intent(this, LoanManagerMemberServiceActivity.class);
            // Tags the launch with the CHECK_SERVICE source signal, stored under
            // ManagerMembershipSourceEnum.KEY.
            intent.putExtra(ManagerMembershipSourceEnum.KEY, ManagerMembershipSourceEnum.CHECK_SERVICE.signal);
            startActivity(intent);
        } else if (view == mManagerInfo) {//信贷经理信息
            Intent intent = new Intent(this, CreditManager.class);
            startActivity(intent);
        } else if (view == mMyCustomer) {//我的客户
            Intent intent = new Intent(this, LoanManagerMyOrdersActivity.class);
            startActivity(intent);
        } else if (view == mTopHint) {
        }

    }

    /**
     * @param response 数据
     * @param      urls        地址
     */
    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // Only the status request's exact path, query string included, is handled. Any other
            // response arriving here is ignored.
            if (urls.equals("loanManager/get_service_status.json?ver=2.5.3")) {
                // The payload is JSON whose detail field holds a further JSON string. fastjson
                // parses that string into ManagerServiceStatusResponse.
                JSONObject ret = new JSONObject(response.getData());

                String resultJsonString = ret.getString("detail");

                managerServiceStatusResponse = JSON.parseObject(resultJsonString, ManagerServiceStatusResponse.class);

                // A null parse result is shown as a missing-user prompt, and the labels keep their
                // previous text.
                if (managerServiceStatusResponse == null) {
                    ToastUtils.showToast(this, "不存在当前用户，请登录重试", false, 0);

                } else {
                    mManagerInfoStatus.setText(managerServiceStatusResponse.manager_info);
                    mMemberServiceStatus.setText(managerServiceStatusResponse.service);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing detail field or malformed JSON, is reported in a
            // toast. The toast shows the exception's cause if there is one, otherwise the
            // exception itself.
            ToastUtils.showToast(this, (e.getCause() != null ? e.getCause() : e).toString(), false, 0);
        }
    }
}
