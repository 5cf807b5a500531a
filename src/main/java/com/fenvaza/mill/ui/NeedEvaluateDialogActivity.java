package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class NeedEvaluateDialogActivity extends Activity {

    private String tag;
    private ImageView mIvFinish;
    private TextView mTvOpen, mTvNotOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_evaluate_dialog);
        init();
    }

    /**
     * The views must be found before initData attaches listeners to them.
     */
    private void init() {
        DataPointUtils.setUmengBuriedPoint(this, "pl_k", "用户在使用APP时，弹出评论框");//评论框弹出
        this.initView();
        initData();
        tag = getIntent().getStringExtra("tag");
    }

    private void initData() {
        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(NeedEvaluateDialogActivity.this, "pl_gb", "用户关闭评论框");//评论框关闭点击
                finish();
            }
        });

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(NeedEvaluateDialogActivity.this, "pl_gl", "用户点击去鼓励按钮");//评论框去鼓励点击
                //前往应用商店评论
                String packageName = getApplicationInfo().packageName;
                // The store page is addressed by this app's own package name.
                String uri = "market://details?id=" + packageName;
                if (!TextUtils.isEmpty(uri)) {
                    Uri mUri = Uri.parse(uri);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // With no app to handle market links, the exception is swallowed and the
                    // dialog still closes.
                    try {
                        startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open the store page
                    }
                    finish();
                }
            }
        });

        mTvNotOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(NeedEvaluateDialogActivity.this, "pl_tc", "用户点击去吐槽按钮");//评论框去吐槽点击
                //判断是否登录
                if (Utility.getAccount(NeedEvaluateDialogActivity.this) == null) {
                    Intent intent = new Intent(NeedEvaluateDialogActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    toCustomerService();
                    finish();
                }
            }
        });
    }


    /**
     * Builds the chat session from the stored account. The real name and avatar are set only when
     * non-empty. Each field re-reads Utility.getAccount, which the only caller has already checked
     * is non-null.
     */
    private void toCustomerService() {
        // 客服会话数据对象
        Information info = new Information();
        info.setSysNum(SystemParams.KEFU_NUM);  // 企业标识
        info.setAppkey(SystemParams.KEFU_KEY);  // appkey
        info.setUname(Utility.getAccount(NeedEvaluateDialogActivity.this).getNickname());        // 用户昵称
        if (!TextUtils.isEmpty(Utility.getAccount(NeedEvaluateDialogActivity.this).getRealname())) {
            info.setRealname(Utility.getAccount(NeedEvaluateDialogActivity.this).getRealname()); // 用户真实姓名
        }
        info.setSkillSetId("YOUR_SOBOT_SKILL_SET_ID"); // 技能组id
        info.setUid(Utility.getAccount(NeedEvaluateDialogActivity.this).getUserId());            // 用户唯一标识
        info.setPhone(Utility.getAccount(NeedEvaluateDialogActivity.this).getMobile());          // 手机号
        if (!TextUtils.isEmpty(Utility.getAccount(NeedEvaluateDialogActivity.this).getHeadPic())) {
            info.setFace(Utility.getAccount(NeedEvaluateDialogActivity.this).getHeadPic());      // 用户头像地址
        }
        info.setRemark(getResources().getString(R.string.app_name));                         // 用户备注
        info.setInitModeType(2);  // 会话窗口类型
        info.setShowSatisfaction(false);
        // 发起会话
        SobotApi.startSobotChat(NeedEvaluateDialogActivity.this, info);
    }

    /**
     * Must run before initData, which sets listeners on these three views.
     */
    private void initView() {
        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
        mTvOpen = (TextView) findViewById(R.id.tv_open);
        mTvNotOpen = (TextView) findViewById(R.id.tv_not_open);
    }
}
