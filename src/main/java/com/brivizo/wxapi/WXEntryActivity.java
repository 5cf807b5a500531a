/*
 * Handles the WeChat round trip for sign-in and sharing. Static helpers send an auth or share
 * request to the WeChat app, and this activity receives the reply intent. A login reply must echo
 * the one-shot random state kept in the static loginState. Its code is then passed on through ac,
 * and each network result returns to onDataChanged, which picks its step by URL: token, then user
 * info, then the app's own login. The static flag SystemParams.isWeChatShare, set by whichever
 * helper ran last, tells handleIntent whether a reply is a share or a login.
 */
package com.brivizo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.BaseActivity;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.MobileActivity;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Acts both as the listener for its network helper and as the WeChat event handler; the fields
 * below carry values from one network step to the next within one instance.
 */
public class WXEntryActivity extends BaseActivity implements UIDataListener<ResponseBean>, IWXAPIEventHandler {

    /**
     * Built in onCreate before handleIntent runs, because a successful login reply hands it
     * straight to sendWeChatToken.
     */
    private NetworkHelper<ResponseBean> networkHelper;

    /**
     * Set by the token step and read later by the bind step and by the mobile-binding intent, so
     * the token response must arrive before the user info response in the same instance.
     */
    private String access_token;
    /**
     * Written first by the token step, then overwritten by the user info step.
     */
    private String open_id;//微信授权的唯一标识
    /**
     * Set only by the user info step, so it is null if the login response arrives in an instance
     * where that step never ran.
     */
    private String union_id;//微信用户唯一识别ID
    private String headurl;

    /**
     * Static so that weChatLogin, called from another screen, and the instance that receives the
     * reply share it. It holds at most one pending login: a newer call replaces the older state,
     * so a reply to the older request is rejected.
     */
    private static String loginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reply delivered while the activity already exists goes through the same path as the
        // one that created it.
        handleIntent(intent);
    }

    private void handleIntent(Intent data) {
        ApplicationController ac = (ApplicationController) this.getApplication();
        // Clears any progress dialog left by the caller before the reply is examined.
        ac.dismissProgess();
        // Read as an auth response even for share replies; for those only errCode is used below.
        SendAuth.Resp resp = new SendAuth.Resp(data.getExtras());
        // State is checked only for a successful login; failed or cancelled replies go straight to
        // the switch.
        if (resp.errCode == 0 && !SystemParams.isWeChatShare) {
            String expectedState = loginState;
            // Cleared before comparing so each state is accepted at most once: a replayed or
            // second reply with the same value finds null and is dropped.
            loginState = null;
            if (expectedState != null && expectedState.equals(resp.state)) {
                ac.sendWeChatToken(networkHelper, resp.code);
            } else {
                // A mismatched or missing state closes the activity without a toast or network
                // call.
                finish();
                return;
            }
        }
        // Codes follow the SDK's BaseResp values: -4 is auth denied and -2 is user cancel, the
        // same constants named in onResp.
        switch (resp.errCode) {
            case -4:
                ToastUtils.showToast(WXEntryActivity.this, "授权失败", false, 0);
                ac.dismissProgess();
                finish();
                break;
            case -2:
                ToastUtils.showToast(WXEntryActivity.this, "取消授权", false, 0);
                ac.dismissProgess();
                finish();
                break;
            // A successful login keeps the activity open so the network steps can report to
            // onDataChanged; only a share closes it here.
            case 0:
                if (SystemParams.isWeChatShare) {// 分享完毕自动关闭页面
                    finish();
                }
                break;
            default:
                ac.dismissProgess();
                finish();
                break;
        }
    }

    /**
     * 微信登陆
     */
    public static void weChatLogin(Activity context) {
        // Marks the next reply as a login so handleIntent runs the state check.
        SystemParams.isWeChatShare = false;
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        // Without an installed WeChat app that supports the API, no request is sent and loginState
        // keeps its old value.
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            api.registerApp(SystemParams.WECHAT_APPID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A fresh state per request; the reply must echo it exactly to be accepted in
            // handleIntent.
            loginState = newLoginState();
            req.state = loginState;
            api.sendReq(req);
        } else {
            ApplicationController ac = (ApplicationController) context.getApplication();
            ac.dismissProgess();
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * Draws 16 random bytes and writes each as two lowercase hex digits, giving a 32-character
     * string: a byte of 10 becomes 0a, and a byte of -1 becomes ff, since %02x formats a Byte as
     * its unsigned 8-bit value.
     */
    private static String newLoginState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 微信分享
     */
    public static void weChatShare(Context context, String url, String title, String description) {
        // The reply to a share then skips the state check in handleIntent and closes the activity
        // on success.
        SystemParams.isWeChatShare = true;// 是分享行为
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // An empty or null url falls back to a fixed page address.
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.shareapp.example";
            } else {
                webpage.webpageUrl = url;
            }

            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            msg.description = description;
            // An empty description is replaced by the app name; the title is passed as given, even
            // if empty.
            if (TextUtils.isEmpty(description)) {
                msg.description = context.getString(R.string.app_name);
            }
            msg.mediaObject = webpage;
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Session scene sends to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * 微信分享朋友圈
     */
    public static void weChatShareQuan(Context context, String url, String title, String description) {
        SystemParams.isWeChatShare = true;// 是分享行为
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.shareapp.example";
            } else {
                webpage.webpageUrl = url;
            }

            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            msg.description = description;
            if (TextUtils.isEmpty(description)) {
                msg.description = context.getString(R.string.app_name);
            }
            msg.mediaObject = webpage;
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // This is the only difference from weChatShare: the message goes to the timeline scene
            // instead of a chat session.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);    // 调用api接口，发送数据到微信
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i("WeiXin", result);
    }

    /**
     * Incoming requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String urls) {
        // Any exception, such as a missing key in getString or a null field, ends in the error
        // dialog below, and the activity then stays open.
        try {
            // The data is parsed as JSON before the URL is checked, so every step's response,
            // including the app's login response, must be a JSON object.
            JSONObject jb = new JSONObject(responseBean.getData());
            // Token step: the user info request is sent only when both values are non-empty;
            // otherwise the chain stops here with the activity open.
            if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(open_id)) {
                    ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
                }
            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                // User info step: each getString throws if its key is absent, so a reply without
                // unionid falls into the catch rather than binding with a null id.
                headurl = jb.getString("headimgurl");
                jb.getString("nickname");
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");
                // Passes the access_token stored by the token step together with the ids just
                // read.
                ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                // Login step: any open LoginActivity is closed first, whichever branch follows.
                ConstantUtils.addPublic=true;
                if(LoginActivity.instance!=null){
                    LoginActivity.instance.finish();
                    LoginActivity.instance=null;
                }
                // A no-user code means the WeChat identity is not yet linked; the three ids go to
                // the mobile-binding screen instead of an account being saved.
                if (responseBean.getCode().equals(SystemParams.RESPONSE_NO_USER)) {
                    Log.e("微信注册用户登录", "进入了微信注册用户登录分支 code:" + SystemParams.RESPONSE_NO_USER);
                    DataPointUtils.setUmengBuriedPoint(ac,"wx_y","关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac,"zc_gl","关联手机页面");
                    Intent intent = new Intent(WXEntryActivity.this, MobileActivity.class);
                    intent.putExtra("access_token",access_token);
                    intent.putExtra("open_id",open_id);
                    intent.putExtra("union_id",union_id);
                    startActivity(intent);
                    finish();
                } else {
//				保存数据，并且关闭页面
                    JSONObject jsonObject = new JSONObject(responseBean.getData());
                    // The account fields come from the nested detail string, parsed with fastjson
                    // into RegisterResponse.
                    RegisterResponse response = JSON.parseObject(jsonObject.getString("detail"), RegisterResponse.class);
                    Account account = new Account();
                    // Email and real name are copied only when non-empty, leaving the Account's
                    // own values otherwise; the other fields are copied as given.
                    if (!TextUtils.isEmpty(response.email_address)) {
                        account.setEmail_address(response.email_address);
                    }
                    account.setHeadPic(response.head_pic);
                    account.setNickname(response.nick_name);
                    account.setQrCode(response.qr_code);
                    account.setIdCard(response.id_card);
                    account.setLoginType(2);// 微信登陆
                    account.setUserId(response.user_id);
                    account.setMobile(response.mobile);
                    account.setMobileMd5(response.mobile_md5);
                    account.setToken(response.token);
                    account.setQr_code_url(response.qr_code_url);
                    if (!TextUtils.isEmpty(response.id_card_name)) {
                        account.setRealname(response.id_card_name);
                    }
                    account.setIdentification(response.identification);
                    account.setZhima_status(response.zhima_status);
                    account.setScore(response.zhima_score);
                    account.setVersion("2.5.3");
                    account.setCredit_manager_status(response.credit_manager_status);
                    account.setIf_push(response.if_push);
                    account.setCity(response.city);
                    account.setCity_num(response.city_num);
                    account.setManager_tag(response.manager_tag);
                    account.setHas_old_iou(response.has_old_iou);
                    account.setRongyun_token(response.rongyun_token);
                    // Saving happens before the push binding and the broadcast, so the stored
                    // account exists by the time they run.
                    Utility.saveAccount(WXEntryActivity.this, account);
                    DataPointUtils.sensorsLogin();
                    // 注册推送绑定
                    String deviceToken = ApplicationController.umengToken;
                    // Device token binding is skipped when no push token is held yet.
                    if (!TextUtils.isEmpty(deviceToken))
                        ac.sendBindDeviceTokenRequest(this, networkHelper, deviceToken);
                    DataPointUtils.setUmengBuriedPoint(this,"wx_dl","绑定成功");
                    // The broadcast carries msg_type 5 on this action after a saved login, and the
                    // activity then closes.
                    int type = 5;
                    Intent intent = new Intent("com.fenvaza.corner");
                    intent.putExtra("msg_type", type);
                    intent.setAction("com.fenvaza.corner");
                    sendBroadcast(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            UIUtils.alertDialog(WXEntryActivity.this, 1, this.getString(R.string.error));
        }
    }

}
