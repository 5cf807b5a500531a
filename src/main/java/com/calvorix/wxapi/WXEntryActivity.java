/*
 * Runs WeChat login and sharing for the app. Static helpers start a login request or share a web
 * page, and this activity receives WeChat's reply intent. For a login, handleIntent checks the
 * returned state against pendingAuthState and then starts a chain of network calls. Every reply in
 * that chain comes back to onDataChanged and is told apart by its URL: first the token, then user
 * info, then the app's own login. The global SystemParams.isWeChatShare flag, set by whichever
 * helper ran last, decides whether a reply is treated as a share or a login.
 */
package com.calvorix.wxapi;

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
     * Random state of the login request in flight. weChatLogin writes it and handleIntent reads it
     * once and clears it, so a reply with a different state, or a second reply to the same
     * request, is rejected. It is static because weChatLogin runs without any instance of this
     * activity.
     */
    private static String pendingAuthState;

    /**
     * Set in the token stage of onDataChanged and reused later: sendbindIden gets this token, and
     * it goes into the MobileActivity extras together with open_id and union_id.
     */
    private String access_token;
    private String open_id;
    private String headurl;
    private String union_id;

    /**
     * Its listener is this activity, so the reply to every request sent through it arrives in
     * onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before handleIntent runs, because a successful login reply sends the token request
        // through it straight away.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a reply intent given to an instance that already exists, the same way as one
        // given at creation.
        handleIntent(intent);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // Only logs a short code for the result; login and share outcomes are acted on in
        // handleIntent.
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

        // Any failure below ends in the same error dialog and leaves the activity open, for
        // example data that is not JSON or a missing key, since getString throws for an absent
        // key.
        try {

            // Parsed before the URL is checked, so the data of every reply must be JSON, whatever
            // stage it belongs to.
            JSONObject jb = new JSONObject(result.getData());
            // Stage one, the token reply. Both values are kept in fields for later stages. If
            // either is empty, the chain stops here and no message is shown.
            if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                if (TextUtils.isEmpty(access_token)
                        || TextUtils.isEmpty(open_id)) {
                    return;
                }

                // Starts stage two with the token and open id; the reply to it is matched by the
                // userinfo URL below.
                ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                headurl = jb.getString("headimgurl");
                jb.getString("nickname");

                // The open id is replaced with the one from the user info reply, and the union id
                // is added. Both go to sendbindIden with the token from stage one, and that reply
                // is matched by the login URL.
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");

                ac.sendbindIden(networkHelper, this, union_id, open_id,
                        access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                // Stage three, the app's own login reply. If the login screen is still alive, it
                // is closed first, whatever the outcome.
                ConstantUtils.addPublic = true;
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                //系统为请完善手机号绑定
                if (result.getCode().equals(SystemParams.RESPONSE_NO_USER)) {

                    // A RESPONSE_NO_USER code sends the token and both ids to MobileActivity to
                    // link a phone number, and this activity then closes.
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
                    // Any other code means the detail field holds the account, which is read into
                    // RegisterResponse and copied into a new Account. Email and real name are set
                    // only when they are non-empty. Login type is fixed at 2 and version at 2.5.3,
                    // the version the login URL also carries.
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

                    // The account is saved first. Binding the device token is skipped when
                    // ApplicationController.umengToken is empty.
                    Utility.saveAccount(this, account);
                    DataPointUtils.sensorsLogin();

                    String deviceToken = ApplicationController.umengToken;
                    if (!TextUtils.isEmpty(deviceToken))
                        ac.sendBindDeviceTokenRequest(this, networkHelper,
                                deviceToken);
                    DataPointUtils.setUmengBuriedPoint(this, "wx_dl", "绑定成功");
                    // Sends a broadcast on the com.fenvaza.corner action with msg_type 5, then
                    // closes the activity. setAction repeats the action already given to the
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
     * Starts a login. It clears the share flag so that handleIntent treats the next reply as a
     * login. If WeChat is installed and supports the API, it sends a request for the
     * snsapi_userinfo scope. If not, it hides the progress indicator and shows an alert.
     */
    public static void weChatLogin(Activity activity) {
        SystemParams.isWeChatShare = false;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            api.registerApp(SystemParams.WECHAT_APPID);
            final SendAuth.Req req = new SendAuth.Req();

            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32, five bits per digit, give at most 26 characters.
            // The same value is stored and sent so that the reply can be matched.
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
     * Shares a web page to a single chat. The flag is set first so that handleIntent closes on the
     * reply instead of starting a login. An empty url falls back to a fixed page, and an empty
     * description falls back to the app name; the title is used as given.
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

        // The thumbnail always comes from the share_logo resource, whatever page is shared.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as text, is the transaction id, so a clock reading of
        // 1234567 gives "1234567".
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; /* WXSceneTimeline, WXSceneSession */
        api.sendReq(req);
    }

    /**
     * Same steps as weChatShare, but posts to the timeline scene instead of a single chat.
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
     * Reads WeChat's reply from the intent extras, after hiding the progress indicator in every
     * case.
     */
    private void handleIntent(Intent intent) {
        ApplicationController ac = (ApplicationController)getApplication();
        ac.dismissProgess();

        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        // Only a successful login reply reaches the state check. The pending state is cleared
        // before the comparison, so it works only once. For example, pending "abc" with reply
        // state "abc" passes resp.code on, but reply state "xyz", or no pending state at all,
        // closes the activity without a token request.
        if (resp.errCode == 0 && !SystemParams.isWeChatShare) {
            String expectedState = pendingAuthState;
            pendingAuthState = null;
            if (expectedState != null && expectedState.equals(resp.state)) {
                ac.sendWeChatToken(networkHelper, resp.code);
            } else {
                finish();
            }
        }
        // After a successful login the activity stays open to wait for onDataChanged, while a
        // successful share closes it. Cancel and denial show a toast and close. Any other code
        // leaves the activity as it is.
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
