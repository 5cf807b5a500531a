/*
 * Turns JSON replies and Volley errors for an Activity's requests into UI outcomes.
 * disposeResponse branches on the "code" field: success codes are wrapped in a ResponseBean and
 * passed to notifyDataChanged together with the request path that NetworkRequest stored under
 * "url". Other codes log the user out, report the message via notifyErrorHappened, show dialogs or
 * toasts, or finish the Activity. After setFlag(true), the next success reply is instead read as
 * startup configuration and stored in the ApplicationController. disposeVolleyError lets three
 * main-module screens show their own load failure and reports every other failure as an error
 * message.
 */
package com.fenvaza.mill.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.InitResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.User_Certification_Activity;
import com.fenvaza.mill.ui.mainmodule.HomeActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleDiscoverActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleMineActivity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;

import org.json.JSONException;

/**
 * 用于处理网络请求响应数据
 */
public class ReverseRegisterNetworkHelper extends NetworkHelper<ResponseBean> {

    /**
     * One-shot switch, cleared only on the success path just before config parsing. A failed or
     * non-success reply leaves it set, so the following success reply is read as config instead.
     */
    private boolean isFlag = false;
    private Activity context = null;
    private SweetAlertDialog mDialog;

    /**
     * The cast requires the app's Application class to be ApplicationController; it receives the
     * parsed config and resends user info.
     */
    private ApplicationController ac;

    public ReverseRegisterNetworkHelper(Activity _context) {
        super(_context);
        context = _context;
        ac = (ApplicationController) _context.getApplication();
    }

    /** 为 true 时，下一个成功回复按初始化配置（sys/get_sys_data）保存并检查版本 */
    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        String error = "NULL";
        // These three screens get loadFail() and no error notification; any other Activity gets
        // the VolleyError message, or "NULL" when Volley passes no error.
        if (context instanceof ModuleDiscoverActivity) {
            ((ModuleDiscoverActivity) context).loadFail();
        } else if (context instanceof HomeActivity) {
            ((HomeActivity) context).loadFail();
        } else if (context instanceof ModuleMineActivity) {
            ((ModuleMineActivity) context).loadFail();
        } else {
            if (volleyError != null) {
                error = volleyError.getMessage();
            }
            notifyErrorHappened(error);
        }
    }

    @Override
    protected void disposeResponse(JSONObject jsonObject) {
        // The path that NetworkRequest.deliverResponse added, i.e. the exact string passed to its
        // constructor; getTishi and the listeners match on it.
        String url = jsonObject.get("url").toString();

        if (jsonObject != null) {
            try {
                if (jsonObject.getString("code") != null) {
                    String code = jsonObject.getString("code");

                    // Five codes count as success: RESPONSE_SUCCESS plus four specific 410xxx
                    // codes. So "410036" takes this path even though it starts with the
                    // business-error prefix.
                    if (!TextUtils.isEmpty(code) && code.equals(SystemParams.RESPONSE_SUCCESS) || code.equals(SystemParams.RESPONSE_SUPPORT_BANK_ERROR) || code.equals(SystemParams.RESPONSE_NO_USER) || code.equals(SystemParams.RESPONSE_ZHIMA_ERROR) || code.equals(SystemParams.RESPONSE_HUABEI_ERROR)) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        // isFlag is set by the start (FrameActivity). When it is true, the response
                        // is parsed as app init config instead of being passed to listeners.
                        if (!isFlag) {
                            ResponseBean rrBean = new ResponseBean();
                            rrBean.setCode(code);
                            rrBean.setMessage(message);
                            rrBean.setData(data);
                            // Listeners are notified before any notice from getTishi; if getTishi
                            // then throws, the catch reports an error after the data was already
                            // delivered.
                            notifyDataChanged(rrBean, url);

                            getTishi(jsonObject, url);
                            // Sent for each success reply handled here, not only for bill
                            // requests, with the raw data string as the "bill" extra.
                            sendBroadcastBillSuccess(jsonObject.getString("data"));
                        } else {

                            isFlag = false;
                            // data must be a JSON object string whose "init" member holds the
                            // config as JSON text; org.json's getString throws if it is missing,
                            // which ends in notifyErrorHappened.
                            org.json.JSONObject jsonObj = new org.json.JSONObject(data);
                            String text = jsonObj.getString("init");
                            InitResponse initResponse = JSON.parseObject(text, InitResponse.class);

                            ac.setMax_iou_money(initResponse.max_iou_money);
                            ac.setMax_iou_patch_money(initResponse.max_iou_patch_money);
                            ac.setMax_iou_patch_profit_percent(initResponse.max_iou_patch_profit_percent);
                            ac.setMax_iou_profit_percent(initResponse.max_iou_profit_percent);
                            ac.setI_latest_ver(initResponse.a_latest_ver);
                            ac.setI_min_ver(initResponse.a_min_ver);
                            ac.setI_latest_ver_beta(initResponse.a_latest_ver_beta);
                            ac.setI_min_ver_beta(initResponse.a_min_ver_beta);
                            ac.setMin_iou_money(initResponse.min_iou_money);
                            ac.setIou_max_expire_day(initResponse.iou_max_expire_day);
                            ac.setOpen_iou_p2p_borrower(initResponse.open_iou_p2p_borrower);
                            ac.setOpen_iou_p2p_borrower_hint(initResponse.open_iou_p2p_borrower_hint);
                            ac.setProfit_percent_url(initResponse.profit_percent_url);

                            Utility.updateVer(initResponse, ac, context, false);

                        }
                    }else if (!TextUtils.isEmpty(code)&&code.substring(0, 3).equals(SystemParams.RESPONSE_LOGIN_ERROR)) {
                        UIUtils.loginOut(context, true);
                    }else if (!TextUtils.isEmpty(code) && (code.substring(0, 3).equals(SystemParams.RESPONSE_BUS_ERROR) || code.equals(SystemParams.RESPONSE_NO_USER_1))&&!code.equals(SystemParams.RESPONSE_VERSION_ERROR)&&!code.equals(SystemParams.RESPONSE_NO_PAY_WAY)&&!code.equals(SystemParams.RESPONSE_LACK_OF_LOAN_MANAGER_SCORE)&&!code.equals(SystemParams.RESPONSE_ZHIMA_FAIL_UDCREDIT_SUCCESS)&&!code.equals(SystemParams.RESPONSE_ZHIMA_FAIL_BUT_HAS_IDEN)&&!code.equals(SystemParams.RESPONSE_ZHIMA_FAIL_AND_UD_FAIED)) {
                        String message = jsonObject.getString("message");
                        notifyErrorHappened(message);
                    } else if (!TextUtils.isEmpty(code)&&code.equals(SystemParams.RESPONSE_NO_PAY_WAY)) {
                        // With flag true the dialog cannot be cancelled with back, and its button
                        // finishes the Activity.
                        showDialog(jsonObject.getString("message"),true);
                    } else if (!TextUtils.isEmpty(code)&&SystemParams.RESPONSE_LACK_OF_LOAN_MANAGER_SCORE.equals(code)){
                        UIUtils.showDialogToPurchaseMemberService(context);
                    } else if (!TextUtils.isEmpty(code)&&SystemParams.RESPONSE_ZHIMA_FAIL_UDCREDIT_SUCCESS.equals(code)) {
                        showUserCertificationSpecDialog(jsonObject.getString("message"));
                    } else if (!TextUtils.isEmpty(code)&&SystemParams.RESPONSE_ZHIMA_FAIL_BUT_HAS_IDEN.equals(code)) {
                        // Shows the message, pauses 500 ms on the delivering thread, then finishes
                        // the Activity, also when the pause is interrupted.
                        ToastUtils.showToast(context,jsonObject.getString("message"),false,0);
                        try {
                            Thread.sleep(500);
                        }catch (InterruptedException e) {
                            context.finish();
                        }
                        context.finish();
                    } else if (!TextUtils.isEmpty(code)&&SystemParams.RESPONSE_ZHIMA_FAIL_AND_UD_FAIED.equals(code)) {
                        DataPointUtils.setUmengBuriedPoint(context, "rz_smsb","实名认证失败");
                        DataPointUtils.setUmengBuriedPoint(context, "rz_sb","用户认证失败");
                        // Only valid when the helper belongs to User_Certification_Activity: the
                        // casts below disable its submit button and set hasSubmitOpt. In any other
                        // Activity the cast throws, and the catch reports the exception as an
                        // error.
                        ToastUtils.showToast(context, jsonObject.getString("message"), false, 0);
                        ((User_Certification_Activity)context).mBtnSubmit.setEnabled(false);
                        ((User_Certification_Activity)context).hasSubmitOpt = true;
                    } else {

                        // Every remaining code, including unprefixed ones, broadcasts close and
                        // bill_fail before the message is reported.
                        sendBroadcast();
                        sendBroadcastBillFail();
                        String message = jsonObject.getString("message");
                        notifyErrorHappened(message);
                    }
                } else {
                    // With no "code" key, the whole reply, including the added "url" key, is
                    // delivered as data with code "1" and an empty message. Unlike the success
                    // path, isFlag is ignored here and no bill_success broadcast is sent.
                    ResponseBean rrBean = new ResponseBean();
                    rrBean.setCode("1");
                    rrBean.setMessage("");
                    rrBean.setData(jsonObject.toJSONString());
                    notifyDataChanged(rrBean, url);

                    getTishi(jsonObject, url);
                }

            } catch (Exception e) {
                // A failure while reading fields, parsing nested JSON or making a UI call above is
                // reported through its toString().
                notifyErrorHappened(e.toString());
            }

        } else {
            notifyErrorHappened(context.getString(R.string.error));
        }
    }

    /**
     * 获取提示
     *
     * @throws JSONException
     */
    private void getTishi(JSONObject jsonObject, String url) throws JSONException {
        // Paths must match exactly, including the "?ver=2.5.3" query; any other query string skips
        // the notice.
        if (url.equals("get_verification_code.json?ver=2.5.3")||url.equals("get_verification_code2.json?ver=2.5.3")||url.equals("get_transfer_code.json?ver=2.5.3")) {
            String data = jsonObject.getString("data");
            org.json.JSONObject jsonObject1 = new org.json.JSONObject(data);
            // detail is a JSON string nested inside data and is parsed again; a missing data,
            // detail or notice key throws out to disposeResponse's catch.
            String detail = jsonObject1.getString("detail");
            if (!TextUtils.isEmpty(detail)) {
                String send_notice_type = new org.json.JSONObject(detail).getString("send_notice_type");
                String send_notice_msg = new org.json.JSONObject(detail).getString("send_notice_msg");
                if (!TextUtils.isEmpty(send_notice_type)) {
                    // Notice type "1" shows a toast and "2" a dialog that only dismisses; any
                    // other type shows nothing.
                    if ("1".equals(send_notice_type)) {
                        ToastUtils.showToast(context, send_notice_msg, false,0);
                    } else if ("2".equals(send_notice_type)) {
                        showDialog(send_notice_msg,false);
                    }
                }
            }
        }
    }

    //发送close广播
    private void sendBroadcast() {
        Intent intent = new Intent("com.fenvaza.close");
        context.sendBroadcast(intent);
    }

    private void sendBroadcastBillSuccess(String bill) {
        Intent intent = new Intent("com.fenvaza.bill_success");
        intent.putExtra("bill", bill);
        context.sendBroadcast(intent);
    }

    //发送bill_fail广播
    private void sendBroadcastBillFail() {
        Intent intent = new Intent("com.fenvaza.bill_fail");
        context.sendBroadcast(intent);
    }

    private void showDialog(String title,final boolean flag) {
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        mDialog.setTitleText(title)
                .setConfirmText("知道了")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (flag == true) {
                            context.finish();
                        } else {
                            mDialog.dismiss();
                        }
                    }
                })
                .show();
        // Back-cancel is disabled only for the finishing variant, so the user can leave it only
        // through the button, which calls finish().
        if (flag == true) {
            mDialog.setCancelable(false);
        }

    }

    private void showUserCertificationSpecDialog(String msg) {
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        mDialog.setTitleText(msg)
                .setConfirmText("知道了")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        ac.sendUserInfor(context, ReverseRegisterNetworkHelper.this);
                        mDialog.dismiss();
                    }
                })
                .show();
        // Not cancelable, so the dialog closes only by confirming, which resends the user info
        // through ac with this helper.
        mDialog.setCancelable(false);

    }

}
