/*
 * Shows a list of verification items loaded from the server and routes a tap on each item to a
 * certification screen, a web page or a credit authorization step. Server replies arrive in
 * onDataChanged, which tells them apart by request path. The item list reply fills tranlist and
 * the adapter, then sends the request whose reply stores authWay, payStatus and payTxId. The click
 * listener reads those fields together with the saved Account, and a later callback reply writes a
 * new status and score back into that Account.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.TranSitsResponse;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.adapters.TransAdapter;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TransitsActivity
 */
public class TransitsActivity extends NewBaseActivity {

    private ListView mLvTranSits;
    private TransAdapter adapter;
    /**
     * Created once and shared with the adapter, so replies refill this same instance in place
     * instead of replacing it.
     */
    private ArrayList<TranSitsResponse> tranlist = new ArrayList<TranSitsResponse>();
    public ZhiMaAccredit mZhiMaAccredit;
    /**
     * Stays null until the judge_auth_way reply arrives; while null, a valid auth_id 1 item does
     * nothing on tap, because neither "1".equals nor "2".equals matches null.
     */
    public String authWay;
    /**
     * Set only when authWay is "1", and payTxId only when this is "1", so each value may remain
     * from an earlier reply or stay null.
     */
    public String payStatus;
    public String payTxId;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("个人认证");
    }

    @Override
    public void initView() {
        // The layout and adapter must be in place before initData, which attaches the click
        // listener to mLvTranSits.
        setContentView(R.layout.activity_transitsactivity);
        mLvTranSits = (ListView) findViewById(R.id.lv_transits);
        adapter = new TransAdapter(this, tranlist);
        mLvTranSits.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        mLvTranSits.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are routed by auth_id. Ids 1 and 2 get built-in handling when
                // if_valid_auth is true; otherwise, and for every other id, the item's own
                // auth_url is opened.
                if (tranlist.get(position).getAuth_id() == 1) {
                    if (tranlist.get(position).isIf_valid_auth()) {
                        // Example: authWay "1", zhima status "0", real-name identification passed,
                        // payStatus "2" opens ExplainZhiMaToPayAc with source "zm_gc". With
                        // payStatus "1", the authorize request is sent with payTxId.
                        if ("1".equals(authWay) && !"1".equals(Utility.getAccount(TransitsActivity.this).getZhima_status())) {
                            // Without a real-name identification the user is sent to certification
                            // first, whatever payStatus holds.
                            if (Utility.getAccount(TransitsActivity.this).getIdentification() != null && Utility
                                    .isIdentification(Utility.getAccount(TransitsActivity.this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                                if (payStatus.equals("1")) {
                                    ac.getZhiMaAuthorize(getNetworkHelper(), ac, payTxId, "", "");
                                } else if (payStatus.equals("2")) {
                                    Intent intent = new Intent(TransitsActivity.this, ExplainZhiMaToPayAc.class);
                                    intent.putExtra("source", "zm_gc");
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(User_Certification_Activity.class);
                            }
                        } else if ("2".equals(authWay)) {
                            // Status "3" leads to certification after a tracking event. Status "1"
                            // opens a web page that carries the user id. Any other status does
                            // nothing.
                            if ("3".equals(Utility.getAccount(TransitsActivity.this).getZhima_status())) {
                                DataPointUtils.setUmengBuriedPoint(TransitsActivity.this, "gc_zhima", "点击完善芝麻分认证埋点");
                                startActivity(User_Certification_Activity.class);
                            } else if ("1".equals(Utility.getAccount(TransitsActivity.this).getZhima_status())) {
                                Intent intent = new Intent(TransitsActivity.this, WebActivity.class);
                                intent.putExtra("url", URLs.getIpHost() + "/h5/iou/zhimaCertified.html?userID=" + Utility.getAccount(TransitsActivity.this).getUserId());
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(TransitsActivity.this, WebActivity.class);
                        intent.putExtra("url", tranlist.get(position).getAuth_url());
                        startActivity(intent);
                    }
                } else if (tranlist.get(position).getAuth_id() == 2) {
                    if (tranlist.get(position).isIf_valid_auth()) {
                        // Both branches open certification with extra_resource 1. Only a user who
                        // already has real-name identification also gets type "1".
                        if (Utility.getAccount(TransitsActivity.this).getIdentification() != null && Utility
                                .isIdentification(Utility.getAccount(TransitsActivity.this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                            Intent intent = new Intent(TransitsActivity.this, User_Certification_Activity.class);
                            intent.putExtra("extra_resource", 1);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(TransitsActivity.this, User_Certification_Activity.class);
                            intent.putExtra("extra_resource", 1);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(TransitsActivity.this, WebActivity.class);
                        intent.putExtra("url", tranlist.get(position).getAuth_url());
                        startActivity(intent);
                    }
                } else {// 其他按照接口的返回来跳转页面
                    // An empty or null auth_url leaves the tap without effect.
                    if (!TextUtils.isEmpty(tranlist.get(position).getAuth_url())) {
                        Intent intent = new Intent(TransitsActivity.this, WebActivity.class);
                        intent.putExtra("url", tranlist.get(position).getAuth_url());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(ResponseBean data, String urls) {
        // Replies are matched by exact path string, version query included, so a request sent with
        // another version string falls through every branch.
        if (urls.equals("credit/get_auth_list.json?ver=2.5.3")) {
            // The auth-way request is sent as soon as the list arrives, so authWay is filled only
            // after the list is shown.
            ac.sendJudgeAuthPay(ac, getNetworkHelper());
            try {
                if (tranlist != null || tranlist.size() > 0) {
                    tranlist.clear();
                }
                // The list is emptied before parsing. If the JSON throws, the list stays empty and
                // the adapter is told of it in the catch.
                String Data = new JSONObject(data.getData()).getString("detail");
                // The list is under "detail", itself a JSON string that fastjson parses into item
                // objects.
                List<TranSitsResponse> tranSitsResponses = JSON.parseArray(Data, TranSitsResponse.class);
                tranlist.addAll(tranSitsResponses);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        } else if (urls.equals("credit/get_zhima_auth_params.json?ver=2.5.3")) {
            try {
                String Data = new JSONObject(data.getData()).getString("detail");
                ZhiMaAuthorizeRe zhimaAuth = JSON.parseObject(Data, ZhiMaAuthorizeRe.class);
                // Result "1" starts the credit request with the server-supplied appId, scene,
                // param and signature. Result "2" opens the image credit screen with the user id
                // and current status. Other results are ignored.
                if (zhimaAuth.getResult().equals("1")) {
                    String appId = zhimaAuth.getAppId();
                    String scene = zhimaAuth.getScene();
                    String zhi_param = zhimaAuth.getParam();
                    String zhi_signature = zhimaAuth.getSignature();
                    mZhiMaAccredit = new ZhiMaAccredit(TransitsActivity.this, appId, scene,
                            zhi_param, zhi_signature, getNetworkHelper());
                    mZhiMaAccredit.doCreditRequest();
                } else if (zhimaAuth.getResult().equals("2")) {
                    Intent intent = new Intent(TransitsActivity.this, ZhiMaImageCredit.class);
                    intent.putExtra("userId", Utility.getAccount(ac)
                            .getUserId());
                    intent.putExtra("state", Utility.getAccount(ac)
                            .getZhima_status());
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (urls.equals("credit/judge_auth_way.json?ver=2.5.3")) {
            try {
                String Data = new JSONObject(data.getData()).getString("detail");
                // Throws JSONException when a key is missing, so a reply without authWay leaves
                // the earlier values untouched.
                authWay = new JSONObject(Data).getString("authWay");
                if (authWay.equals("1")) {
                    payStatus = new JSONObject(Data).getString("payStatus");
                    if (payStatus.equals("1")) {
                        payTxId = new JSONObject(Data).getString("payTxId");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (urls.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
            try {
                String Data = new JSONObject(data.getData()).getString("detail");
                // "detail" is parsed again for each key. A missing zhimaStatus or score throws
                // before the Account is changed, so the saved account is never half updated.
                String zhima_status = new JSONObject(Data).getString("zhimaStatus");
                String score = new JSONObject(Data).getString("score");
                Account account = Utility.getAccount(ac);
                account.setZhima_status(zhima_status);
                account.setScore(score);
                // Saving makes the new status visible to later taps, which read the Account again
                // on each click.
                Utility.saveAccount(TransitsActivity.this, account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // 读取配置信息
        ac.sendconfiguration(this, getNetworkHelper());
        super.onResume();
    }

}
