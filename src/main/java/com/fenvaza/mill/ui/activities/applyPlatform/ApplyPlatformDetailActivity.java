package com.fenvaza.mill.ui.activities.applyPlatform;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.event.RefreshApplyListEvent;
import com.fenvaza.mill.http.response.model.PlatFromApplyRequest;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.RepaymentDetailsActivity;
import com.fenvaza.mill.ui.RepaymentPlanActivity;
import com.fenvaza.mill.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款申请详情：状态修改（已到账 / 未借到 / 已还清），到账后添加或查看还款计划
 */
@ContentView(R.layout.activity_apply_platform_detail)
public class ApplyPlatformDetailActivity extends NewBaseActivity {
    private static final int REQ_REPAY_PLAN = 1;
    // 申请状态：1 申请中 2 已到账 3 未借到 4 已还清
    private static final String STATUS_APPLYING = "1";
    private static final String STATUS_ARRIVED = "2";
    private static final String STATUS_FAILED = "3";
    private static final String STATUS_PAID_OFF = "4";

    @ContentWidget(R.id.iv_plat_logo)
    private ImageView mLogo;
    @ContentWidget(R.id.tv_plat_name)
    private TextView mName;
    @ContentWidget(R.id.tv_apply_time)
    private TextView mTime;
    @ContentWidget(R.id.tv_apply_amount)
    private TextView mAmount;
    @ContentWidget(R.id.tv_apply_period)
    private TextView mPeriod;
    @ContentWidget(R.id.tv_apply_status)
    private TextView mStatus;
    @ContentWidget(R.id.tv_status_arrived)
    private TextView mArrived;
    @ContentWidget(R.id.tv_status_failed)
    private TextView mFailed;
    @ContentWidget(R.id.tv_status_paid_off)
    private TextView mPaidOff;
    @ContentWidget(R.id.tv_add_repay_plan)
    private TextView mAddPlan;
    @ContentWidget(R.id.tv_see_repay_plan)
    private TextView mSeePlan;

    private String id;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("申请详情");
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY);
        mArrived.setOnClickListener(this);
        mFailed.setOnClickListener(this);
        mPaidOff.setOnClickListener(this);
        mAddPlan.setOnClickListener(this);
        mSeePlan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ac.sendPlatDetailRequest(this, getNetworkHelper(), id);
    }

    @Override
    public void onClick(View v) {
        if (v == mArrived) {
            ac.sendModifyApplyStatusRequest(this, getNetworkHelper(), id, STATUS_ARRIVED);
        } else if (v == mFailed) {
            ac.sendModifyApplyStatusRequest(this, getNetworkHelper(), id, STATUS_FAILED);
        } else if (v == mPaidOff) {
            ac.sendModifyApplyStatusRequest(this, getNetworkHelper(), id, STATUS_PAID_OFF);
        } else if (v == mAddPlan) {
            Intent intent = new Intent(this, RepaymentPlanActivity.class);
            intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, id);
            startActivityForResult(intent, REQ_REPAY_PLAN);
        } else if (v == mSeePlan) {
            openRepaymentDetails();
        }
    }

    private void openRepaymentDetails() {
        Intent intent = new Intent(this, RepaymentDetailsActivity.class);
        intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加成功后直接查看还款计划
        if (requestCode == REQ_REPAY_PLAN && resultCode == RepaymentPlanActivity.CREATE_REPAY_PLAN_RESPONSE_CODE) {
            openRepaymentDetails();
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        ac.dismissProgess();
        if ("loanPlatform/get_loan_apply_record_detail.json?ver=2.5.3".equals(url)) {
            try {
                String detail = new JSONObject(responseBean.getData()).getString("detail");
                showDetail(JSON.parseObject(detail, PlatFromApplyRequest.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("loanPlatform/modify_loan_apply_record_status.json?ver=2.5.3".equals(url)) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RefreshApplyListEvent());
            ac.sendPlatDetailRequest(this, getNetworkHelper(), id);
        }
    }

    private void showDetail(PlatFromApplyRequest apply) {
        Glide.with(this).load(apply.getLogo_url()).placeholder(R.drawable.ic_1_0_bangding_morenyinhangka).into(mLogo);
        mName.setText(apply.getName());
        mTime.setText(TimeUtils.releaseTime(apply.getCreate_time()));
        mAmount.setText(TextUtils.isEmpty(apply.getAmount()) ? "--" : apply.getAmount());
        mPeriod.setText(TextUtils.isEmpty(apply.getPeriod()) ? "--" : apply.getPeriod());
        String status = apply.getApply_status();
        if (STATUS_APPLYING.equals(status)) {
            mStatus.setText("申请中");
        } else if (STATUS_ARRIVED.equals(status)) {
            mStatus.setText("已到账");
        } else if (STATUS_FAILED.equals(status)) {
            mStatus.setText("未借到");
        } else if (STATUS_PAID_OFF.equals(status)) {
            mStatus.setText("已还清");
        }
        // 申请中可改为已到账或未借到；已到账可改为已还清，并管理还款计划
        mArrived.setVisibility(STATUS_APPLYING.equals(status) ? View.VISIBLE : View.GONE);
        mFailed.setVisibility(STATUS_APPLYING.equals(status) ? View.VISIBLE : View.GONE);
        mPaidOff.setVisibility(STATUS_ARRIVED.equals(status) ? View.VISIBLE : View.GONE);
        mAddPlan.setVisibility(STATUS_ARRIVED.equals(status) ? View.VISIBLE : View.GONE);
        mSeePlan.setVisibility(STATUS_ARRIVED.equals(status) || STATUS_PAID_OFF.equals(status) ? View.VISIBLE : View.GONE);
    }
}
