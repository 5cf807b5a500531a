/*
 * Receives WeChat callbacks for login and sharing, and carries a WeChat login through to a saved
 * account. The static helpers start a login, a share to a chat or a share to the timeline. Each
 * one sets SystemParams.isWeChatShare, which handleIntent reads to tell a share result from a
 * login result. A login callback must echo the static loginState before its code is sent on.
 * onDataChanged then matches each network result by URL, and the instance fields carry the token
 * and ids from one response to the next, so the branches rely on arriving in order.
 */
package com.fenvaza.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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

import java.util.UUID;

/**
 * Both listener roles meet here: network results arrive through onDataChanged, and handleIntent
 * parses WeChat results itself.
 */
public class WXEntryActivity extends BaseActivity implements UIDataListener<ResponseBean>, IWXAPIEventHandler {


    /**
     * Created in onCreate and passed to every request made here, so each reply comes back to
     * onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * Set by the token response and then reused by the userinfo branch, which passes it to
     * sendbindIden, and by the MobileActivity hand-off.
     */
    private String access_token;
    private String open_id;
    /**
     * Filled from the userinfo response and forwarded to MobileActivity when the login reply
     * reports no user.
     */
    private String union_id;
    private String headurl;
    /**
     * Static because weChatLogin is static and runs before this activity exists, so the nonce has
     * to outlive instances; it is single-use and cleared once it matches.
     */
    private static String loginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelper = new ReverseRegisterNetworkHelper(this);
        // The listener is attached before handleIntent, which may start a request at once.
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives its next callback here, and that callback gets the same
        // handling as in onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        ApplicationController application = (ApplicationController) getApplication();
        application.dismissProgess();
        // Every callback is parsed as an auth response, even one that comes back from a share; the
        // static isWeChatShare flag is what tells the two apart (no login toast for a share).
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !SystemParams.isWeChatShare) {
            if (loginState == null || !loginState.equals(resp.state)) {
                finish();
                return;
            }
            loginState = null;
            application.sendWeChatToken(networkHelper, resp.code);
        }
        // This switch also runs after the block above. For a login ERR_OK it finishes nothing, so
        // the activity stays open until onDataChanged finishes it.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (!SystemParams.isWeChatShare)
                    ToastUtils.showToast(WXEntryActivity.this, "授权失败", false, Toast.LENGTH_SHORT);
                application.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!SystemParams.isWeChatShare)
                    ToastUtils.showToast(WXEntryActivity.this, "取消授权", false, Toast.LENGTH_SHORT);
                application.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if(SystemParams.isWeChatShare){
                    finish();
                }
                break;
            // Any other error code closes the activity without a toast, for shares and logins
            // alike.
            default:
                application.dismissProgess();
                finish();
                break;
        }
    }

    public static void weChatLogin(Activity activity){
        // Cleared before sending, so the callback is treated as a login even if a share came just
        // before.
        SystemParams.isWeChatShare = false;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        // With WeChat missing or too old, no request is sent and loginState keeps its old value;
        // only the progress dialog is dismissed and an alert is shown.
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            ApplicationController application = ((ApplicationController) activity.getApplication());
            application.dismissProgess();
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
            return;
        }
        api.registerApp(SystemParams.WECHAT_APPID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state value back in the response, and handleIntent checks it.
        loginState = UUID.randomUUID().toString();
        req.state = loginState;
        api.sendReq(req);
    }

    /**
     * Shares a web page into a chat session; the flag set to true makes the callback finish
     * quietly, without a toast or a token exchange.
     */
    public static void weChatShare(Context activity, String url, String title, String description) {
        SystemParams.isWeChatShare = true;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // An empty URL or description is replaced, the description by the app name, while the
            // title is passed on as given.
            if(TextUtils.isEmpty(url))
                url = "www.share-page.example";
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            msg.description = description;
            if(TextUtils.isEmpty(description))
                msg.description = activity.getString(R.string.app_name);
            msg.mediaObject = webpage;
            // The thumbnail is decoded from resources again on every call.
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, serves as the transaction id of the
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }
    }
    /**
     * Same steps as weChatShare, except that the scene is the timeline and not a chat session.
     */
    public static void weChatShareQuan(Context activity, String url, String title, String description) {
        SystemParams.isWeChatShare = true;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            if(TextUtils.isEmpty(url))
                url = "www.share-page.example";
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            msg.description = description;
            if(TextUtils.isEmpty(description))
                msg.description = activity.getString(R.string.app_name);
            msg.mediaObject = webpage;
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }

    }



    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Only maps the error code to a label and logs it; handleIntent does its own parsing and does
     * not go through this method.
     */
    @Override
    public void onResp(BaseResp baseResp) {


        String result = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result =  "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i("WeiXin", result);
    }

    /**
     * Dispatches on exact URL equality: the token reply leads to a userinfo request, userinfo
     * leads to sendbindIden, and the login reply ends the flow. Any exception, such as a missing
     * JSON key from getString or a null url, shows one generic error dialog and leaves the
     * activity open.
     */
    @Override
    public void onDataChanged(final ResponseBean responseBean, String url) {
        try {
        final JSONObject object = new JSONObject(responseBean.getData());
        if (url.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
            access_token = object.getString("access_token");
            open_id = object.getString("openid");
            // If either value is empty the chain stops here and nothing finishes the activity.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(open_id)) {
                ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
            }
        } else if (url.equals("https://api.weixin.qq.com/sns/userinfo")) {
            headurl = object.getString("headimgurl");
            object.getString("nickname");
            open_id = object.getString("openid");
            union_id = object.getString("unionid");
            // Relies on access_token from the earlier token response; if that response has not
            // run, the field is still null.
            ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
        } else if (url.equals("login_in.json?ver=2.5.3")) {
            ConstantUtils.addPublic = true;
            // Closes any LoginActivity left in the static field and clears the reference,
            // whichever branch follows.
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
                LoginActivity.instance = null;
            }

                // No account exists for this WeChat identity, so all three ids go to
                // MobileActivity for phone binding and this activity closes.
                if (responseBean.getCode().equals(SystemParams.RESPONSE_NO_USER)) {
                    Log.e("微信注册用户登录","进入了微信注册用户登录分支 code:" + SystemParams.RESPONSE_NO_USER);
                    DataPointUtils.setUmengBuriedPoint(ac, "wx_y", "关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac, "zc_gl", "关联手机页面");
                    Intent intent = new Intent(this, MobileActivity.class);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("union_id", union_id);
                    startActivity(intent);
                    this.finish();
                } else {
                    // The data is parsed a second time to read its "detail" string, which fastjson
                    // then maps onto RegisterResponse.
                    String detail = new JSONObject(responseBean.getData()).getString("detail");
                    RegisterResponse response = JSON.parseObject(detail, RegisterResponse.class);
                    Account account = new Account();
                    // Email and real name are set only when non-empty, so the Account defaults
                    // stand otherwise; every other field is copied as-is, nulls included.
                    if (!TextUtils.isEmpty(response.email_address))
                        account.setEmail_address(response.email_address);
                    account.setHeadPic(response.head_pic);
                    account.setNickname(response.nick_name);
                    account.setQrCode(response.qr_code);
                    account.setIdCard(response.id_card);
                    account.setLoginType(2);//标记为微信登录
                    account.setUserId(response.user_id);
                    account.setMobile(response.mobile);
                    account.setMobileMd5(response.mobile_md5);
                    account.setToken(response.token);
                    account.setQr_code_url(response.qr_code_url);
                    if (!TextUtils.isEmpty(response.id_card_name))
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
                    // The account is saved before the device-token bind and the broadcast, both of
                    // which come after it.
                    Utility.saveAccount(this, account);
                    DataPointUtils.sensorsLogin();
                    String token = ApplicationController.umengToken;
                    // The device token is bound only when one is already known.
                    if(!TextUtils.isEmpty(token)){
                        ac.sendBindDeviceTokenRequest(this,networkHelper,token);

                    }

                    DataPointUtils.setUmengBuriedPoint(this,"wx_dl","绑定成功");

                    // A msg_type of 5 is broadcast to listeners of com.fenvaza.corner once the
                    // binding succeeds.
                    int status = 5;
                    Intent intent = new Intent("com.fenvaza.corner");
                    intent.putExtra("msg_type", status);
                    intent.setAction("com.fenvaza.corner");
                    sendBroadcast(intent);
                    this.finish(); //绑定成功直接finish()
                }
        }
    } catch (Exception e) {
        UIUtils.alertDialog(this, 1, getString(R.string.error));
    }
}
}
