/*
 * Connects the app to WeChat for both login and sharing. Static helpers send an authorisation or
 * share request, and this activity is opened with WeChat's answer. A login answer is checked
 * against pendingAuthState and then drives a sequence of requests. Each of their replies lands in
 * onDataChanged and is chosen by URL: token, then user info, then the app's login.
 * SystemParams.isWeChatShare, set by the helper called last, tells handleIntent which kind of
 * answer it is holding, and instance fields pass the token and ids from one stage to the next.
 */
package com.norlaren.wxapi;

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

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXEntryActivity extends BaseActivity implements
        UIDataListener<ResponseBean>, IWXAPIEventHandler {

    /**
     * State value of the pending login. It is set by weChatLogin and consumed once by
     * handleIntent, which clears it before comparing, so a repeated or foreign reply fails the
     * check. It has to be static because weChatLogin has no instance to store it in.
     */
    private static String pendingAuthState;

    /**
     * Filled when the token reply arrives. It is used again for sendbindIden and, with open_id and
     * union_id, as extras for MobileActivity.
     */
    private String access_token;
    private String open_id;
    private String headurl;
    private String union_id;

    /**
     * This activity registers as its listener, so replies to requests sent through it come back to
     * onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before handleIntent, which may send the token request through it for a
        // successful login reply.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance given a fresh reply intent handles it just as onCreate would.
        handleIntent(intent);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // Maps the result code to a log tag and does nothing else; handleIntent is where results
        // take effect.
        String result = "";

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

    @Override
    public void onDataChanged(ResponseBean result, String urls) {

        // Malformed data, or a key that getString cannot find, throws here and ends in a generic
        // error dialog; the activity stays open.
        try {

            // Every reply is parsed as JSON before its URL is looked at, so even the login reply
            // must carry JSON data.
            JSONObject jb = new JSONObject(result.getData());
            // Token reply: the token and open id are stored for later stages. An empty value in
            // either one ends the chain silently.
            if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                if (TextUtils.isEmpty(access_token)
                        || TextUtils.isEmpty(open_id)) {
                    return;
                }

                // Next request is sent with both values; its reply comes back under the userinfo
                // URL.
                ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                headurl = jb.getString("headimgurl");
                jb.getString("nickname");

                // The user info reply replaces open_id and adds union_id. These, and the earlier
                // token, go to sendbindIden, whose reply comes back under the login URL.
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");

                ac.sendbindIden(networkHelper, this, union_id, open_id,
                        access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                // Login reply. An open login screen is finished and cleared before the outcome is
                // checked.
                ConstantUtils.addPublic = true;
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                //系统为请完善手机号绑定
                if (result.getCode().equals(SystemParams.RESPONSE_NO_USER)) {

                    // No bound user: the stored ids and token go as extras to MobileActivity for
                    // phone linking, and this activity finishes.
                    Log.e("微信注册用户登录","进入了微信注册用户登录分支 code:"+SystemParams.RESPONSE_NO_USER);

                    DataPointUtils.setUmengBuriedPoint(ac, "wx_y", "关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac, "zc_gl", "关联手机页面");

                    Intent intent = new Intent(this, MobileActivity.class);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("union_id", union_id);
                    startActivity(intent);
                    finish();
                } else {
                    // For any other code, the detail field is parsed into RegisterResponse and
                    // copied into a new Account. Email and real name are copied only when
                    // non-empty. Login type is always 2 and version is always 2.5.3, the version
                    // in the login URL.
                    String data = new JSONObject(result.getData()).getString("detail");
                    RegisterResponse response = JSON.parseObject(data, RegisterResponse.class);

                    Account account = new Account();
                    if(!TextUtils.isEmpty(response.email_address))
                        account.setEmail_address(response.email_address);
                    account.setHeadPic(response.head_pic);
                    account.setNickname(response.nick_name);
                    account.setQrCode(response.qr_code);
                    account.setIdCard(response.id_card);
                    account.setLoginType(2);
                    account.setUserId(response.user_id);
                    account.setMobile(response.mobile);
                    account.setMobileMd5(response.mobile_md5);
                    account.setToken(response.token);
                    account.setQr_code_url(response.qr_code_url);
                    if(!TextUtils.isEmpty(response.id_card_name))
                        account.setRealname(response.id_card_name);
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

                    // The account is saved before anything else. The device token request is sent
                    // only if ApplicationController.umengToken is non-empty.
                    Utility.saveAccount(this, account);
                    DataPointUtils.sensorsLogin();

                    String deviceToken = ApplicationController.umengToken;
                    if (!TextUtils.isEmpty(deviceToken))
                        ac.sendBindDeviceTokenRequest(this, networkHelper,
                                deviceToken);
                    DataPointUtils.setUmengBuriedPoint(this, "wx_dl", "绑定成功");
                    // A broadcast with msg_type 5 goes out on com.fenvaza.corner, and then the
                    // activity finishes; setAction sets the action already passed to the
                    // constructor.
                    int msg_type = 5;
                    Intent corner_intent = new Intent(
                            "com.fenvaza.corner");
                    corner_intent.putExtra("msg_type", msg_type);
                    corner_intent.setAction("com.fenvaza.corner");
                    sendBroadcast(corner_intent);
                    finish();
                }
            }
        } catch (Exception e) {
            UIUtils.alertDialog(this, 1, getString(R.string.error));
        }
    }

    /**
     * Begins a login. Clearing the share flag makes handleIntent treat the answer as a login. The
     * request for snsapi_userinfo is sent only when WeChat is installed and supports the API; if
     * not, the progress indicator is hidden and an alert is shown.
     */
    public static void weChatLogin(Activity activity) {
        SystemParams.isWeChatShare = false;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            api.registerApp(SystemParams.WECHAT_APPID);
            final SendAuth.Req req = new SendAuth.Req();

            req.scope = "snsapi_userinfo";
            // A 130-bit random number printed in base 32 gives at most 26 characters, five bits
            // each. The value is stored before sending so that the answer can be compared.
            String state = new BigInteger(130, new SecureRandom()).toString(32);
            pendingAuthState = state;
            req.state = state;
            api.sendReq(req);
        } else {
            ApplicationController ac = (ApplicationController) activity.getApplication();
            ac.dismissProgess();
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * Sends a web page to a chat. The share flag is set first so that the answer closes the
     * activity instead of starting a login. A missing url uses a fixed page and a missing
     * description uses the app name; the title is passed as is.
     */
    public static void weChatShare(Context mContext, String url, String title, String description) {
        SystemParams.isWeChatShare = true;

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            UIUtils.alertDialog(mContext, 1, "请确认您的微信APP已安装");
            return;
        }

        WXMediaMessage msg = null;
        WXWebpageObject webPage = new WXWebpageObject();

        if (TextUtils.isEmpty(url)) {
            webPage.webpageUrl = "www.share-page.example";
        } else {
            webPage.webpageUrl = url;
        }
        msg = new WXMediaMessage();

        msg.title = title;
        msg.description = description;

        if (TextUtils.isEmpty(description)) {
            msg.description = mContext.getString(R.string.app_name);
        }
        msg.mediaObject = webPage;

        // The thumbnail is always decoded from share_logo, whatever the page.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the millisecond clock as a string; a clock of 987654 gives
        // "987654".
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; /* WXSceneTimeline, WXSceneSession */
        api.sendReq(req);
    }

    /**
     * Same as weChatShare, except that the message goes to the timeline scene.
     */
    public static void weChatShareQuan(Context mContext, String url, String title, String description) {
        SystemParams.isWeChatShare = true;

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            UIUtils.alertDialog(mContext, 1, "请确认您的微信APP已安装");
            return;
        }

        WXMediaMessage msg = null;
        WXWebpageObject webPage = new WXWebpageObject();

        if (TextUtils.isEmpty(url)) {
            webPage.webpageUrl = "www.share-page.example";
        } else {
            webPage.webpageUrl = url;
        }
        msg = new WXMediaMessage();

        msg.title = title;
        msg.description = description;

        if (TextUtils.isEmpty(description)) {
            msg.description = mContext.getString(R.string.app_name);
        }
        msg.mediaObject = webPage;

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Hides the progress indicator in every case and then reads the answer from the intent extras.
     */
    private void handleIntent(Intent intent) {
        ApplicationController ac = (ApplicationController)getApplication();
        ac.dismissProgess();

        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        // Only a successful login answer is checked against the pending state, which is cleared
        // first so that it can match only once. If the stored value is "abc" and the answer
        // carries "abc", resp.code is sent on. Any other value, or nothing stored, finishes the
        // activity instead.
        if (resp.errCode == 0 && !SystemParams.isWeChatShare) {
            String expectedState = pendingAuthState;
            pendingAuthState = null;
            if (expectedState != null && expectedState.equals(resp.state)) {
                ac.sendWeChatToken(networkHelper, resp.code);
            } else {
                finish();
            }
        }
        // Success on a login keeps the activity open for the network replies, while success on a
        // share finishes it. Cancel and denial each toast and finish. Other codes do nothing here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: { // 分享回调
                if (SystemParams.isWeChatShare) {
                    finish();
                }
            }
            break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 取消授权
                ToastUtils.showToast(WXEntryActivity.this, "取消授权", false,
                        0);
                ac.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
                ToastUtils.showToast(WXEntryActivity.this, "授权失败", false,
                        0);
                ac.dismissProgess();
                finish();
                break;
            default:
                break;
        }
    }
}
