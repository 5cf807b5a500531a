/*
 * Shows one loan request that has no lender yet and lets the user revoke it or go on to the
 * lending-way screen. initView reads the loan id and creator id from the intent and requests the
 * detail; the response fills the views and stores the share id, text and link. Submitting requires
 * the protocol box to be ticked and, in order, real-name authentication, a bound bank card and a
 * set pay password. A missing step opens a dialog that routes to that step; otherwise a password
 * popup collects the pay password, whose MD5 digest is verified before IouWayActivity starts. All
 * server responses are dispatched by request name in onDataChanged, and a static instance points
 * at the live screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

/**
 * 103无人借款详情
 */
@ContentView(R.layout.iou_detail_nolender_103)
public class IouDetailNoLender_103_Activity extends NewBaseActivity {

    @ContentWidget(R.id.helpIcon)
    private ImageView helpIcon; // 帮助图标
    /**
     * Bound to the same layout id as cashEnvelopeLayout below, so the tip's click target is the
     * very view that fillDetail hides when there is no envelope money.
     */
    @ContentWidget(R.id.cashEnvelopeLayout)
    private View redEnvelopeTipView;
    @ContentWidget(R.id.cashEnvelopeView)
    private TextView cashEnvelopeView;
    @ContentWidget(R.id.cashEnvelopeLayout)
    private View cashEnvelopeLayout;
    @ContentWidget(R.id.create_time)
    private TextView createTimeView;
    @ContentWidget(R.id.money)
    private TextView moneyView;
    @ContentWidget(R.id.expire_days)
    private TextView expireDaysView;
    @ContentWidget(R.id.profit_percent)
    private TextView profitView;
    @ContentWidget(R.id.year_profit)
    private TextView yearProfitView;
    @ContentWidget(R.id.reason_select_box)
    private RelativeLayout reasonLayout;
    @ContentWidget(R.id.reason)
    private TextView reasonView;
    @ContentWidget(R.id.topTipLayout)
    private RelativeLayout tipLayout; // 天数说明
    @ContentWidget(R.id.submit)
    private Button submitButton;
    @ContentWidget(R.id.protocol_checkbox)
    private CheckBox protocolCheckBox;
    @ContentWidget(R.id.protocol_link)
    private TextView protocolLinkView;

    SweetAlertDialog dialog;
    /**
     * Together with shareContent and shareUrl, set only in fillDetail, so all three stay null
     * until the detail response has been handled; the verify branch of onDataChanged passes them
     * on as extras.
     */
    String shareIouId; // 分享的借款id
    private String shareContent;
    private String shareUrl;

    /**
     * Parsed from the "detail" field of the detail response; fillDetail reads it without a null
     * check, so it is called only right after a successful parse.
     */
    private IousResponse detail; // 借款详情

    String createUserId; // 创建者id

    private String iouId; // 借款id

    ShowPwdPopupWindow passwordPopup; // 输入支付密码菜单

    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy, so other classes
     * can reach it.
     */
    public static IouDetailNoLender_103_Activity instance = null;

    public String protocolInfo;

    /** 已输入的交易密码，出借人确认时使用（IouDetailHaveLender_103_Activity） */
    public String password;

    @Override
    public void initTop() {

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle("借款请求");

        if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
            SetActionBar.getOverflowMenu(this);
        }
    }

    @Override
    public void initView() {
        instance = this;

        // Both extras are forwarded unchanged to the detail request, and iouId is also the id that
        // revocation targets.
        iouId = getIntent().getStringExtra("id");
        createUserId = getIntent().getStringExtra("create_user_id");

        redEnvelopeTipView.setOnClickListener(this);

        /** 获取借款详情 **/
        requestHelper.sendGetIousDetailRequest(getNetworkHelper(), iouId,
                createUserId, IouDetailNoLender_103_Activity.this);

    }

    @Override
    public void initData() {

        reasonLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        protocolLinkView.setOnClickListener(this);
        // Underlined link text built from HTML; tapping it opens the protocol page in WebActivity.
        protocolLinkView.setText(Html.fromHtml("<u color=\"#8481ff\">同意《打个借条借款协议》</u>"));

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the view reference with each bound field.
        if (v == reasonLayout) {
            Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
            intent.putExtra("reason", reasonView.getText().toString());
            startActivity(intent);

        } else if (v == redEnvelopeTipView) { // 现金红包提示
            UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE,
                    "当对方借款给您时，感恩红包将立即发送至对方余额");
        } else if (v == submitButton) { // 借款

            // The protocol box is checked first, so an unticked box stops the flow with a toast
            // even for a fully set-up account.
            if (!protocolCheckBox.isChecked()) {
                ToastUtils.showToast(IouDetailNoLender_103_Activity.this,
                        "请同意《打个借条借款协议》", false, 0);
                return;
            }

            /** 1、判断用户是否已经实名认证 **/
            if (null == Utility.getAccount(IouDetailNoLender_103_Activity.this)
                    .getIdentification()
                    || !Utility.isIdentification(Utility
                            .getAccount(IouDetailNoLender_103_Activity.this)
                            .getIdentification(), CoreConstants.REAL_NAME_AUTH)) {
                // Each of the three checks re-reads the account through Utility.getAccount. A null
                // identification fails all of them, so such a user sees only this first dialog and
                // the later checks are not reached.
                showConfirmDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
                return;
            }

            /** 2、判断用户是否已经绑定银行卡 **/
            if (null == Utility.getAccount(IouDetailNoLender_103_Activity.this)
                    .getIdentification()
                    || !Utility
                            .isIdentification(
                                    Utility.getAccount(
                                            IouDetailNoLender_103_Activity.this)
                                            .getIdentification(),
                                    CoreConstants.BANK_CARD_BOUND)) {
                showConfirmDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
                return;
            }

            /** 3、判断用户是否已经设置了交易密码 **/
            if (null == Utility.getAccount(IouDetailNoLender_103_Activity.this)
                    .getIdentification()
                    || !Utility
                            .isIdentification(
                                    Utility.getAccount(
                                            IouDetailNoLender_103_Activity.this)
                                            .getIdentification(),
                                    CoreConstants.PAY_PASSWORD_SET)) {
                showConfirmDialog("你还未设置交易密码，现在去设置？", "去设置");

                return;
            }

            /** 均满足才可进入支付密码弹出窗口 **/
            passwordPopup = new ShowPwdPopupWindow(
                    IouDetailNoLender_103_Activity.this, popupClickListener,
                    passwordInputListener, submitButton, "", "");
            // Shown from the top with a vertical offset taken from DensityUtils.showHeight; the
            // real work happens in passwordInputListener once the input is finished.
            passwordPopup.showAtLocation(submitButton, Gravity.TOP, 0, DensityUtils.showHeight(this));
        } else if (v == helpIcon || v == tipLayout) {
            // The help icon and the day tip show the same explanation dialog.
            UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE,
                    getString(R.string.days_explain));
        } else if (v == protocolLinkView) {
            Intent intent = new Intent(this, WebActivity.class);
            // The protocol page address is passed as the "url" extra.
            intent.putExtra("url", "http://api1.iou-service.example/h5/iou/protocol/agreement.html");
            startActivity(intent);

        }
    }

    /**
     * 显示确认对话框
     *
     * @param message
     * @param confirmText
     */
    private void showConfirmDialog(String message, String confirmText) {
        // The dialog field is shared with showRevokeDialog. Each call overwrites it, and the
        // listeners cancel whichever dialog it holds at that moment.
        dialog = new SweetAlertDialog(
                IouDetailNoLender_103_Activity.this,
                SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(message)
                .setConfirmText(confirmText)
                .showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirm handler ignores which message was shown and repeats the same
                        // three checks in the same order, opening the screen for the first unmet
                        // one. If all of them pass by then, no screen is started.
                        dialog.cancel();
                        Intent intent = new Intent();
                        if (Utility.getAccount(
                                IouDetailNoLender_103_Activity.this)
                                .getIdentification() == null
                                || !Utility
                                        .isIdentification(
                                                Utility.getAccount(
                                                        IouDetailNoLender_103_Activity.this)
                                                        .getIdentification(),
                                                CoreConstants.REAL_NAME_AUTH)) {

                            intent.setClass(
                                    IouDetailNoLender_103_Activity.this,
                                    AccountUpdateCertificationActivity.class);
                            startActivity(intent);
                        } else if (Utility
                                .getAccount(
                                        IouDetailNoLender_103_Activity.this)
                                .getIdentification() == null
                                || !Utility
                                        .isIdentification(
                                                Utility.getAccount(
                                                        IouDetailNoLender_103_Activity.this)
                                                        .getIdentification(),
                                                CoreConstants.BANK_CARD_BOUND)) {

                            intent.setClass(
                                    IouDetailNoLender_103_Activity.this,
                                    AccountUpdateCardBindingActivity.class);
                            startActivity(intent);
                        } else if (Utility
                                .getAccount(
                                        IouDetailNoLender_103_Activity.this)
                                .getIdentification() == null
                                || !Utility
                                        .isIdentification(
                                                Utility.getAccount(
                                                        IouDetailNoLender_103_Activity.this)
                                                        .getIdentification(),
                                                CoreConstants.PAY_PASSWORD_SET)) {

                            intent.setClass(
                                    IouDetailNoLender_103_Activity.this,
                                    UpdatePayPwdActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setCancelClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 支付密码弹出窗口的按钮监听器
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /** 支付密码监听 **/
    private com.jungly.gridpasswordview.g passwordInputListener = new com.jungly.gridpasswordview.g() {
        // Keeps the entered password in the public password field, then sends only its MD5 digest;
        // the answer arrives in the verify branch of onDataChanged.
        @Override
        public void onFinishInput(String password) {
            // 输入密码完成的回调
            IouDetailNoLender_103_Activity.this.password = password;
            requestHelper.sendVerifyPayPwdRequest(IouDetailNoLender_103_Activity.this, getNetworkHelper(),
                    Utility.toMD5(password));
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.revoke_iou: // 撤销
                // Revocation first asks for confirmation, and nothing is sent if the user cancels.
                showRevokeDialog();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.iousndetail_nolender_103, menu);

        // Returning true makes the inflated menu, including its revoke item, visible.
        return true;
    }

    private void showRevokeDialog() {
        dialog = new SweetAlertDialog(
                IouDetailNoLender_103_Activity.this,
                SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("确定要撤销借款请求吗？").setConfirmText("确定")
                .showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog closes before the revoke request goes out with iouId; the
                        // screen itself closes only when the matching response reaches
                        // onDataChanged.
                        dialog.cancel();
                        /** 借款撤销 **/
                        requestHelper.sendModifyWastePaperBasketRequest(
                                IouDetailNoLender_103_Activity.this,
                                getNetworkHelper(), iouId);

                    }
                }).setCancelClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 借款详情-填充详细信息
     */
    private void fillDetail() {
        createTimeView.setText("创建时间：" + detail.s_create_time);
        // The amount goes through Utility.decimalFormat and gets the yuan suffix; expire_days is
        // shown as is with a day suffix.
        moneyView.setText(Utility.decimalFormat(detail.money.doubleValue())
                + "元");
        expireDaysView.setText(detail.expire_days + "天");
        profitView.setText(Utility.decimalFormat(detail.profit_percent
                .doubleValue())
                + "元");
        yearProfitView.setText(detail.year_profit);
        // The envelope row is hidden for an empty value or the exact string "0"; any other value,
        // for example "5", is shown as "5元".
        if (TextUtils.isEmpty(detail.cash_envelope_money)
                || "0".equals(detail.cash_envelope_money)) {
            cashEnvelopeLayout.setVisibility(View.GONE);
        } else {
            cashEnvelopeLayout.setVisibility(View.VISIBLE);
            cashEnvelopeView.setText(detail.cash_envelope_money + "元");

        }
        if (!TextUtils.isEmpty(detail.reason)) {
            reasonView.setText(detail.reason);

        } else {
            reasonView.setText("未填写借款理由");
        }

        // The share data is copied here, which is why the verify step can forward it only after
        // the detail has loaded.
        shareIouId = iouId;
        shareContent = detail.share_content;
        shareUrl = detail.share_url;
    }

    @Override
    public void onDataChanged(ResponseBean result, String requestName) {
        try {
            // This branch starts IouWayActivity without inspecting result, so a response arriving
            // under this request name is treated as a passed verification.
            if (requestName.equals("http://api1.iou-service.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) { // 验证交易密码成功后进入借款步骤
                Intent intent = new Intent(
                        IouDetailNoLender_103_Activity.this, IouWayActivity.class);
                intent.putExtra("id", shareIouId);
                intent.putExtra("share_content", shareContent);
                intent.putExtra("share_url", shareUrl);
                startActivity(intent);
            } else if (requestName.equals("http://api1.iou-service.example/iou-site/api/ioup2p/get_detail.json?ver=1.2.0")) { // 借款详情

                JSONObject jsonObject = JSON.parseObject(result.getData());

                // A missing "detail" key makes get return null and toString throw; that lands in
                // the catch, which shows the JSON error toast.
                String detailString = jsonObject.get("detail").toString();

                if (!TextUtils.isEmpty(detailString)) {
                    detail = JSON.parseObject(detailString, IousResponse.class);
                    // Copies the protocol info onto the shared requestHelper before filling the
                    // views.
                    requestHelper.protocol_info = detail.protocol_info;
                    fillDetail();
                } else {
                    ToastUtils.showToast(
                            IouDetailNoLender_103_Activity.this,
                            "服务端繁忙，借条不存在", false, 0);
                    // An empty detail leaves the earlier views and share fields unchanged.
                    return;
                }

            } else if (requestName.equals("http://api1.iou-service.example/iou-site/api/iou/news/modify_waste_paper_basket.json?ver=1.2.0")) { // 借款撤销
                // finish only requests closing and does not end this method, so the static refresh
                // flag and the toast still take effect.
                finish();
                ConstantUtils.isRequestWasteRefresh = true;

                ToastUtils.showToast(this, "借款请求已撤销", false, 0);
            }

        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.json_error), false, 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so an older screen being destroyed does not
        // wipe a newer instance set by a later initView.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
