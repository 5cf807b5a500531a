/*
 * Shows the result of a payment whose type and transaction id arrive as intent extras, and for the
 * credit-authorization order type it drives the authorization that follows. Tapping mOk sends an
 * auth-params request, using the id-card variant when a payExtraData extra is present. Responses
 * return through onDataChanged, matched by request key: the auth-params replies build a
 * ZhiMaAccredit and start its credit request. The auth callback and user-info replies update the
 * stored Account, close the earlier certification screens through their static instance fields,
 * then finish. onActivityResult hands results to CreditApp. initView depends on orderType, which
 * initTop reads.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.alipay.PayExtraData;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.PayOrderTypeEnum;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_alipay_action_result)
public class AlipayResultAc extends NewBaseActivity {

    @ContentWidget(R.id.tv_title)
    private TextView mTitle;

    @ContentWidget(R.id.tv_title_1)
    private TextView mTitle1;

    @ContentWidget(R.id.btn_zhima_ok)
    private TextView mOk;

    /**
     * Null when the extra is missing. In that case no PayOrderTypeEnum branch matches, mOk shows
     * the default label, and clicking it does nothing.
     */
    private String orderType;

    private String payTxId;

    public CreditApp creditApp;

    public ZhiMaAccredit mZhiMaAccredit;

    @Override
    public void onDataChanged(ResponseBean responseBean, String key) {
        // Keys are matched as exact strings including the version query, so a reply under any
        // other key falls through every branch untouched.
        if (key.equals("credit/get_zhima_auth_params.json?ver=2.5.3")) {
            try {
                // The reply's data is JSON whose "detail" field holds a second JSON document as a
                // string, which fastjson then maps onto ZhiMaAuthorizeRe.
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String msg = jsonObject.getString("detail");

                ZhiMaAuthorizeRe re = JSON.parseObject(msg, ZhiMaAuthorizeRe.class);
                //1:有额度，授权成功；2:无额度，给出msg提示
                if (re.getResult().equals("1")) {
                    String appId = re.getAppId();
                    String scene = re.getScene();
                    String param = re.getParam();
                    String signature = re.getSignature();
                    // Held in a field, so the authorization object outlives this callback while
                    // its credit request runs.
                    mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene, param,
                            signature, getNetworkHelper());

                    mZhiMaAccredit.doCreditRequest();
                } else if (re.getResult().equals("2")){
                    Toast.makeText(ac, "今日芝麻信用分认证的试用名额已用完不足", Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("credit/get_zhima_auth_params_by_idcard.json?ver=2.5.3".equals(key)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String msg = jsonObject.getString("detail");

                ZhiMaAuthorizeRe re = JSON.parseObject(msg, ZhiMaAuthorizeRe.class);
                if ("1".equals(re.getResult())) {
                    String appId = re.getAppId();
                    String scene = re.getScene();
                    String param = re.getParam();
                    String signature = re.getSignature();
                    mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene, param, signature,
                            getNetworkHelper());
                    mZhiMaAccredit.doCreditRequest();
                } else if ("2".equals(re.getResult())) {
                    Toast.makeText(this, "今日芝麻信用分认证的试用名额已用完不足", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "当前app版本太老 请更新app至最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        } else if (key.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String msg = jsonObject.getString("detail");
                // Each field is copied into the stored account only when the key is present and
                // non-empty, so absent keys keep the values already saved.
                JSONObject authResult = new JSONObject(msg);
                Account mAccount = Utility.getAccount(ac);
                if (authResult.has("zhimaStatus")) {
                    if (!TextUtils.isEmpty(authResult.getString("zhimaStatus")))
                        mAccount.setZhima_status(authResult.getString("zhimaStatus"));
                }

                if (authResult.has("score")) {
                    if (!TextUtils.isEmpty(authResult.getString("score")))
                        mAccount.setScore(authResult.getString("score"));
                }

                if (authResult.has("identification")) {
                    if (!TextUtils.isEmpty(authResult.getString("identification"))) {
                        // The value must be a decimal integer string, for example "1" becomes 1.
                        mAccount.setIdentification(Integer.valueOf(authResult.getString("identification")));
                    }
                }

                if (authResult.has("id_card")) {
                    if (!TextUtils.isEmpty(authResult.getString("id_card")))
                        mAccount.setIdCard(authResult.getString("id_card"));
                }
                if (authResult.has("id_card_name")) {
                    if (!TextUtils.isEmpty(authResult.getString("id_card_name")))
                        mAccount.setRealname(authResult.getString("id_card_name"));
                }
                // The account is saved before the earlier screens are closed, so the updated
                // details are stored first.
                Utility.saveAccount(this, mAccount);
                Toast.makeText(this, "用户认证成功", Toast.LENGTH_LONG).show();


                // The static reference is cleared after finishing so it no longer points at a
                // finished activity. The null check covers the case where that screen was never
                // opened.
                if (User_Certification_Activity.sInstance != null) {
                    User_Certification_Activity.sInstance.finish();
                    User_Certification_Activity.sInstance = null;
                }
                if (ExplainZhiMaToPayAc.Instance != null) {
                    ExplainZhiMaToPayAc.Instance.finish();
                    ExplainZhiMaToPayAc.Instance = null;
                }
                // Pauses 500 ms with the success toast showing. An interrupt also calls finish,
                // and the finish below runs in either case.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    finish();
                }

                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (key.equals("user/get_user_info.json?ver=2.5.3")) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String msg = jsonObject.getString("detail");
                GetUserInfoResponse userInfo = JSON.parseObject(msg,
                        GetUserInfoResponse.class);
                if (userInfo != null) {
                    Account mAccount = Utility.getAccount(this);

                    if (userInfo.identification != null)
                        mAccount.setIdentification(userInfo.identification);
                    if (!TextUtils.isEmpty(userInfo.id_card)) mAccount.setIdCard(userInfo.id_card);
                    if (!TextUtils.isEmpty(userInfo.id_card_name)) mAccount.setRealname(userInfo.id_card_name);
                    Utility.saveAccount(this.ac, mAccount);
                }
                if (User_Certification_Activity.sInstance != null) {
                    User_Certification_Activity.sInstance.finish();
                    User_Certification_Activity.sInstance = null;
                }
                if (ExplainZhiMaToPayAc.Instance != null) {
                    ExplainZhiMaToPayAc.Instance.finish();
                    ExplainZhiMaToPayAc.Instance = null;
                }
                finish();
            } catch (Exception e) {
                Toast.makeText(this, "系统异常 请稍后重试", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go only to CreditApp's static handler, which lets the credit flow started by
        // ZhiMaAccredit receive the activity result.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view == mOk) {
            if (PayOrderTypeEnum.ZHIMA_CREDIT.type.equals(orderType)) {

                String payExtraDataStr = getIntent().getStringExtra("payExtraData");
                // With payExtraData present, its id-card name and number go with the id-card
                // request. Otherwise getZhiMaAuthorize is sent with empty strings for both.
                if (!TextUtils.isEmpty(payExtraDataStr)) {
                    PayExtraData payExtraData = JSON.parseObject(payExtraDataStr,
                            PayExtraData.class);
                    ac.sendNewGetZhiMaAuth(getNetworkHelper(),
                            ac, payTxId, payExtraData.getIdCardName(),
                            payExtraData.getIdCard());
                } else {
                    ac.getZhiMaAuthorize(getNetworkHelper(),
                            ac, payTxId, "", "");
                }
            } else if (PayOrderTypeEnum.MEMBER_SERVICE.type.equals(orderType)) {

                // A member-service payment needs no further step, so confirming just closes the
                // screen.
                finish();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("结果");
        // Both extras are read here because initView and onClick compare orderType, and payTxId is
        // sent with every auth request.
        payTxId = getIntent().getStringExtra("payTxId");
        orderType = getIntent().getStringExtra("orderType");

    }

    @Override
    public void initView() {
        mOk.setOnClickListener(this);
        // The label follows the order type: immediate authorization, a plain confirm, or "payment
        // done" for any other or missing type.
        if (PayOrderTypeEnum.ZHIMA_CREDIT.type.equals(orderType)) {
            mOk.setText("立即认证");
        } else if (PayOrderTypeEnum.MEMBER_SERVICE.type.equals(orderType)) {
            mOk.setText("确认");
        } else {
            mOk.setText("支付完成");
        }
    }

    @Override
    public void initData() {

    }

}
