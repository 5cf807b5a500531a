/*
 * Hub screen for personal authentication with a real-name row and one more row: either ZhiMa
 * credit authorization or a loan-manager application, chosen by the source extra. initTop reads
 * the source and manager type from the intent and sends a request asking how ZhiMa authorization
 * should proceed. The reply arrives in onDataChanged and fills authWay, payStatus and payTxId,
 * which onClick reads later to pick a path. Row states are redrawn from the stored Account by
 * DoView on every resume and again after the ZhiMa callback saves the account. Results from the
 * credit SDK's activities are passed to CreditApp through onActivityResult.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.activities.loanManager.CreditManager;
import com.fenvaza.mill.ui.enums.AuthenticationTransitSourceEnum;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.ui.enums.ManagerAuthenticationTypeEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中转页面,用于区分是认证芝麻信用，还是认证用户认证信息，还是申请批款经理
 *   参数说明:
 *            AuthenticationTransitSourceEnum.KEY:     申请来源
 *            ManagerAuthenticationTypeEnum.KEY：      申请的批款经理类型,仅在申请批款经理来源时读取
 */
@ContentView(R.layout.transit_activity)
public class TransitActivity extends NewBaseActivity {

    /**
     * Set from the judge_auth_way reply and null until it arrives; onClick compares it
     * constant-first, so a null value matches neither "1" nor "2" and the ZhiMa tap does nothing.
     */
    public String authWay;
    /**
     * Only parsed when authWay is "1", and only read inside onClick's authWay "1" branch.
     */
    public String payStatus;
    /**
     * Only parsed when payStatus is "1"; sent as the transaction id when requesting ZhiMa
     * authorize parameters.
     */
    public String payTxId;
    /**
     * A new instance is made for each authorize reply whose result is "1", replacing any earlier
     * one.
     */
    public ZhiMaAccredit mZhiMaAccredit;
    /**
     * Left empty unless the intent carries the extra; any value other than APPLY_LOAN_MANAGER
     * shows the ZhiMa row and hides the loan-manager row.
     */
    private String from = "";//申请来源
    public RelativeLayout mRlShiMing;
    public RelativeLayout mRlZhiMa;
    public RelativeLayout mRlLoanManager;//申请批款经理rootLayout

    /**
     * Stays "" unless the loan-manager source supplies a non-empty extra; with "" neither manager
     * branch in onClick matches, so that tap does nothing.
     */
    private String managerType = "";//批款经理类型：个人或机构
    private TextView tvShiState;
    private TextView tvZhiState;
    private TextView tvManagerState;
    private TextView mManagerContent;
    private TextView mZhiContent;
    private TextView mShiContent;



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Both branches open User_Certification_Activity with extra_resource 1; only a user
        // already identified for real name also gets type "1".
        if (v == mRlShiMing) {
            if (Utility.getAccount(this).getIdentification()!=null&&Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)){
            Intent intent = new Intent(this, User_Certification_Activity.class);
            intent.putExtra("extra_resource", 1);
             intent.putExtra("type","1");
            startActivity(intent);}
            else {
                Intent intent = new Intent(this, User_Certification_Activity.class);
                intent.putExtra("extra_resource", 1);
                startActivity(intent);

            }
        }else if (v == mRlZhiMa) {
            // Real-name identification is required first, otherwise the certification screen
            // opens. Then payStatus "1" requests authorize parameters (the reply is handled in
            // onDataChanged) and "2" opens the pay explanation screen; any other payStatus does
            // nothing.
            if ("1".equals(authWay) && !"1".equals(Utility.getAccount(this).getZhima_status())) {

                if (Utility.getAccount(this).getIdentification()!=null&&Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)){
                    if (payStatus.equals("1")) {
                        ac.getZhiMaAuthorize(getNetworkHelper(),
                                ac, payTxId, "", "");
                    } else if (payStatus.equals("2")) {

                        Intent intent = new Intent(this,
                                ExplainZhiMaToPayAc.class);
                        intent.putExtra("source", "zm_gc");
                        startActivity(intent);
                    }
                }else {
                    startActivity(User_Certification_Activity.class);
                }
            } else if ("2".equals(authWay)) {
                if ("3".equals(Utility.getAccount(this).getZhima_status())) {
                    DataPointUtils.setUmengBuriedPoint(this, "gc_zhima",
                            "点击完善芝麻分认证埋点");
                    startActivity(User_Certification_Activity.class);
                }else if ("1".equals(Utility.getAccount(this).getZhima_status())){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", URLs.getIpHost() + "/h5/iou/zhimaCertified.html?userID="+Utility.getAccount(this).getUserId());
                    startActivity(intent);
                }

            }
        }else if (v == mRlLoanManager) {//点击批款经理部分
            // Only a NOT_MANAGER account that has passed real-name identification can proceed.
            // Without identification the tap does nothing. finish() takes this screen off the back
            // stack once CreditManager opens.
            if (LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(this).getCredit_manager_status())) {//未完善过批款经理信息
                if (Utility.getAccount(this).getIdentification()!=null&&Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)){
                    if(ManagerAuthenticationTypeEnum.PERSONAL.signal.equals(managerType)){//个人批款经理
                        Intent intent = new Intent(this, CreditManager.class);
                        intent.putExtra(ManagerAuthenticationTypeEnum.KEY, ManagerAuthenticationTypeEnum.PERSONAL.signal);
                        startActivity(intent);
                        finish();
                    } else if (ManagerAuthenticationTypeEnum.INSTITUTION.signal.equals(managerType)){//机构批款经理
                        Intent intent = new Intent(this, CreditManager.class);
                        intent.putExtra(ManagerAuthenticationTypeEnum.KEY, ManagerAuthenticationTypeEnum.INSTITUTION.signal);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {//已完善过批款经理
                // Any status other than NOT_MANAGER counts as already submitted and only shows
                // this toast.
                ToastUtils.showToast(this,"认证信息已在加速审核中，请耐心等待",false,0);
            }
        }
    }


    @Override
    public void onDataChanged(ResponseBean bean, String type) {
        // Response types are matched by the exact request key, version query included, so a key
        // with another version falls through every branch.
        if (type.equals("credit/get_zhima_auth_params.json?ver=2.5.3")) {
            try {
                // The data string is a JSON object whose "detail" field is itself a JSON string
                // and is parsed a second time, e.g. {"detail":"{\"result\":\"1\",...}"}.
                JSONObject Data = new JSONObject(bean.getData());
                String detail = Data.getString("detail");
                ZhiMaAuthorizeRe zhimaAu = JSON.parseObject(detail,
                        ZhiMaAuthorizeRe.class);
                // Result "1" starts the SDK request with the server-signed app id, scene, param
                // and signature; "2" opens the photo-upload screen with the user id and current
                // ZhiMa status. Any other result does nothing.
                if (zhimaAu.getResult().equals("1")) {
                    String appid = zhimaAu.getAppId();
                    String scene = zhimaAu.getScene();
                    String param = zhimaAu.getParam();
                    String signature = zhimaAu.getSignature();
                    mZhiMaAccredit = new ZhiMaAccredit(this, appid, scene,
                            param, signature, getNetworkHelper());
                    mZhiMaAccredit.doCreditRequest();
                } else if (zhimaAu.getResult().equals("2")) {
                    // 上传照片进行认证
                    Intent intent = new Intent(this,
                            ZhiMaImageCredit.class);
                    intent.putExtra("userId", Utility.getAccount(ac)
                            .getUserId());
                    intent.putExtra("state", Utility.getAccount(ac)
                            .getZhima_status());
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A parse failure is only printed; the screen and fields stay as they were.
                e.printStackTrace();
            }

        }else if (type.equals("credit/judge_auth_way.json?ver=2.5.3")) {
            try {
                JSONObject Data = new JSONObject(bean.getData());

                    String Data1 = Data
                            .getString("detail");
                    JSONObject loanJsonObject = new JSONObject(Data1);
                    // getString throws when a key is missing, so for example a reply with authWay
                    // "1" but no payStatus updates authWay while payStatus keeps its previous
                    // value.
                    authWay = loanJsonObject.getString("authWay");
                    if(authWay.equals("1")){
                        payStatus = loanJsonObject.getString("payStatus");
                        if (payStatus.equals("1")){
                            payTxId = loanJsonObject.getString("payTxId");
                        }
                    }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }else if (type.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
            try {
                JSONObject Data = new JSONObject(bean.getData());
                String detail = Data.getString("detail");
                // detail is parsed separately for each field. Both values are written into the
                // stored account and saved before DoView redraws, so later resumes see the new
                // status.
                String status = new JSONObject(detail)
                        .getString("zhimaStatus");
                String score = new JSONObject(detail)
                        .getString("score");

                            Account account = Utility.getAccount(ac);
                            account.setZhima_status(status);
                            account.setScore(score);
                            Utility.saveAccount(this, account);
                            DoView();
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }

    @Override
    public void initTop() {
        // The judge request goes out as soon as the top bar is set up, so a tap before its reply
        // arrives finds authWay still null.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("个人认证");
        ac.sendJudgeAuthPay(ac, getNetworkHelper());
        from = getIntent().getStringExtra(AuthenticationTransitSourceEnum.KEY);
        // initView reads from to set row visibility, so it relies on this assignment having
        // already run.
        if (AuthenticationTransitSourceEnum.APPLY_LOAN_MANAGER.signal.equals(from)) {
            // The manager type is only read for the loan-manager source; a missing or empty extra
            // keeps managerType as "".
            if (!TextUtils.isEmpty(getIntent().getStringExtra(ManagerAuthenticationTypeEnum.KEY))){
                managerType = getIntent().getStringExtra(ManagerAuthenticationTypeEnum.KEY);
            }
        }
    }

    @Override
    public void initView() {
        mRlShiMing = (RelativeLayout) findViewById(R.id.rl_shiming);
        mRlZhiMa = (RelativeLayout) findViewById(R.id.rl_zhima);
        mRlLoanManager = (RelativeLayout) findViewById(R.id.rl_loan_manager);
        tvShiState = (TextView) findViewById(R.id.tv_shiming_state);
        tvZhiState = (TextView) findViewById(R.id.tv_zhima_state);
        tvManagerState = (TextView) findViewById(R.id.tv_loan_manager_state);

        mZhiContent=(TextView)findViewById(R.id.tv_zhima_content);
        mShiContent=(TextView)findViewById(R.id.tv_shiming_content);

        mManagerContent = (TextView)findViewById(R.id.tv_loan_manager_content);

        mRlShiMing.setOnClickListener(this);
        mRlZhiMa.setOnClickListener(this);
        mRlLoanManager.setOnClickListener(this);
        // Exactly one of the ZhiMa and loan-manager rows is visible, matching which branch DoView
        // fills in.
        if (AuthenticationTransitSourceEnum.APPLY_LOAN_MANAGER.signal.equals(from)) {
           mRlZhiMa.setVisibility(View.GONE);
           mRlLoanManager.setVisibility(View.VISIBLE);

        } else {
            mRlZhiMa.setVisibility(View.VISIBLE);
            mRlLoanManager.setVisibility(View.GONE);

        }


    }


    @Override
    public void onResume() {
        // Redrawing on every resume picks up account changes saved by screens the user just
        // returned from.
        DoView();
        super.onResume();

    }

    public void DoView(){

        // The account is null-checked before its identification is read. The else branch also
        // resets the ZhiMa state to 未认证, which the ZhiMa block below overrides for statuses "1",
        // "2" and "3".
        if (Utility.getAccount(this)!=null&&Utility.getAccount(this).getIdentification()!=null&&Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)){
            tvShiState.setText("已认证");
            mShiContent.setText("通过芝麻认证即可实名认证");
        }else{
            tvShiState.setText("未认证");
            mShiContent.setText("请留下您的真实信息");
            tvZhiState.setText("未认证");}
        // For the loan-manager source a missing account opens LoginActivity without finishing this
        // screen.
        if (AuthenticationTransitSourceEnum.APPLY_LOAN_MANAGER.signal.equals(from)) {
            if (Utility.getAccount(ac)!=null){
                if (LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(ac).getCredit_manager_status())) {
                    tvManagerState.setText("未完善");
                    mManagerContent.setText("认证后身份更可信哦");
                } else {
                    tvManagerState.setText("已完善");

                    mManagerContent.setText("认证信息正在加速审核中");
                }
            }else{
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (Utility.getAccount(ac) != null) {
            // Statuses "1" and "2" both display 已认证 and "3" displays 未认证. Any other status keeps
            // whatever text the row already had.
            if ("3".equals(Utility.getAccount(ac).getZhima_status())) {
            tvZhiState.setText("未认证");
            mZhiContent.setText("认证芝麻信用,信用度更高");
            }   else if ("2".equals(Utility.getAccount(ac).getZhima_status())) {
            tvZhiState.setText("已认证");
            mZhiContent.setText("认证芝麻信用,信用度更高");
                }else if ("1".equals(Utility.getAccount(ac).getZhima_status())) {
            tvZhiState.setText("已认证");
            mZhiContent.setText("认证芝麻信用,信用度更高");
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed straight to CreditApp so the credit SDK can process what its own
        // screens return; nothing else here reads them.
        CreditApp.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow finishes this screen, and the item is still passed to the superclass
            // afterwards.
            case android.R.id.home:
                this.finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
