/*
 * Connects WeChat login and webpage sharing to the app's own login flow. The static helpers start
 * a login, carrying a random state token, or a share to a chat or the timeline. WeChat then
 * returns to this activity, where handleIntent reads the result code; for a matching login it asks
 * the application object to exchange the auth code. Network replies arrive in onDataChanged, keyed
 * by request URL: the token reply leads to a user-info request, that reply leads to a bind/login
 * request, and the login reply either opens the phone-binding screen or saves an Account. The
 * static loginState and the SystemParams.isWeChatShare flag link the senders to these callbacks.
 */
package com.ixvitro.qndk.wxapi;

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

import java.util.UUID;

public class WXEntryActivity extends BaseActivity implements UIDataListener<ResponseBean>, IWXAPIEventHandler {

    /**
     * Filled by the token reply and reused by the user-info request, the bind/login request and
     * the intent to MobileActivity, so it must outlive a single callback.
     */
    private String access_token;
    private String open_id;
    private String headurl;
    /**
     * Set only from the user-info reply; stays null if the login reply arrives without that step
     * having run.
     */
    private String union_id;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * Static so the value set by weChatLogin is still there when WeChat starts or re-enters this
     * activity; it is null when no login is pending or after one reply has used it.
     */
    private static String loginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper and its listener must exist before handleIntent, which may send the token
        // request through it; replies come back to onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Assumes the Application subclass is ApplicationController; the progress shown by the
        // caller is dismissed on every result.
        ApplicationController msgNetImpl = (ApplicationController) getApplication();
        msgNetImpl.dismissProgess();
        // The extras are read as an auth response even after a share, so only errCode is
        // meaningful then.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !SystemParams.isWeChatShare) {
            if (loginState == null || !loginState.equals(resp.state)) {
                finish();
                return;
            }
            // Clearing before the request makes each state token usable once.
            loginState = null;
            msgNetImpl.sendWeChatToken(networkHelper, resp.code);
        }

        // Runs after the login branch too; for ERR_OK in login mode no case finishes, so the
        // activity stays open for the network replies.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(this, "授权失败", false, 0);
                msgNetImpl.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(this, "取消授权", false, 0);
                msgNetImpl.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (SystemParams.isWeChatShare) {
                    finish();
                }
                break;
            default:
                msgNetImpl.dismissProgess();
                finish();
                break;
        }
    }


    public static void weChatLogin(Activity context) {
        // Clearing the share flag makes the returning ERR_OK take the login path in handleIntent.
        SystemParams.isWeChatShare = false;
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);
        // If WeChat is missing or too old, no request is sent; the progress is dismissed and an
        // alert is shown instead.
        if (api.isWXAppInstalled()
                && api.isWXAppSupportAPI()) {
            api.registerApp(SystemParams.WECHAT_APPID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A new UUID per call means the reply to any earlier pending login fails the state
            // check.
            loginState = UUID.randomUUID().toString();
            req.state = loginState;
            api.sendReq(req);
        } else {
            ApplicationController msgNetImpl = (ApplicationController) context.getApplication();
            msgNetImpl.dismissProgess();
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }


    public static void weChatShare(Context context, String url, String title, String content) {
        // Setting the flag makes handleIntent just finish on ERR_OK instead of exchanging a code.
        SystemParams.isWeChatShare = true;
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        weChatApi.registerApp(SystemParams.WECHAT_APPID);//注册appid

        // 是否安装微信，以及是否支持当前api
        if (weChatApi.isWXAppInstalled() && weChatApi.isWXAppSupportAPI()) {
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            // Null or empty url falls back to a fixed address, so the message always has a page
            // URL.
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.share.example";
            } else {
                webpage.webpageUrl = url;
            }
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.title = title;
            wxMediaMessage.description = content;
            // An empty description is replaced by the app name from resources.
            if (TextUtils.isEmpty(content)) {
                wxMediaMessage.description = context.getString(R.string.app_name);
            }
            wxMediaMessage.mediaObject = webpage;
            // The thumbnail is decoded from the drawable on each call.
            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            wxMediaMessage.setThumbImage(thumbBmp);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Millisecond time as text tags the request; two shares in the same millisecond get
            // the same tag.
            req.transaction = "" + System.currentTimeMillis();
            req.message = wxMediaMessage;
            // WXSceneSession sends the page into a chat chosen in WeChat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // 调用api接口发送数据到微信
            weChatApi.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * Same steps as weChatShare; only the scene at the end differs.
     */
    public static void weChatShareQuan(Context context, String url, String title, String content) {
        SystemParams.isWeChatShare = true;
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        weChatApi.registerApp(SystemParams.WECHAT_APPID);//注册appid

        // 是否安装微信，以及是否支持当前api
        if (weChatApi.isWXAppInstalled() && weChatApi.isWXAppSupportAPI()) {
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.share.example";
            } else {
                webpage.webpageUrl = url;
            }
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.title = title;
            wxMediaMessage.description = content;
            if (TextUtils.isEmpty(content)) {
                wxMediaMessage.description = context.getString(R.string.app_name);
            }
            wxMediaMessage.mediaObject = webpage;
            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            wxMediaMessage.setThumbImage(thumbBmp);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "" + System.currentTimeMillis();
            req.message = wxMediaMessage;
            // WXSceneTimeline posts the page to the user's timeline instead of a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // 调用api接口发送数据到微信
            weChatApi.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Only maps the result code to a label for logging; it changes no state and finishes nothing.
     */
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
     * The urls string selects which step of the chain this reply belongs to; an unmatched value
     * does nothing and leaves the activity open.
     */
    @Override
    public void onDataChanged(ResponseBean object, String urls) {
        try {
            // Parsed before branching, so data that is not JSON sends every branch to the catch
            // block.
            JSONObject jb = new JSONObject(object.getData());
            // getString throws when a key is missing, which also lands in the catch; the next
            // request is sent only when both values are non-empty.
            if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(open_id)) {
                    ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
                }

            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                // Missing headimgurl, nickname, openid or unionid keys throw and end the chain
                // with the error dialog.
                headurl = jb.getString("headimgurl");
                jb.getString("nickname");
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");
                // Uses access_token kept from the token reply; this request's reply returns under
                // the login URL handled below.
                ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                // The login screen is closed in both outcomes, so going back from here does not
                // return to it.
                ConstantUtils.addPublic = true;
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                // This code means no account is linked to the WeChat identity yet; the three
                // identifiers go to MobileActivity so it can finish the registration.
                if (object.getCode().equals(SystemParams.RESPONSE_NO_USER)) {
                    Log.e("微信注册用户登录", "进入了微信注册用户登录分支 code:" + SystemParams.RESPONSE_NO_USER);
                    DataPointUtils.setUmengBuriedPoint(ac, "wx_y", "关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac, "zc_gl", "关联手机页面");
                    Intent intent = new Intent(this, MobileActivity.class);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("union_id", union_id);
                    startActivity(intent);
                    finish();
                } else {
                    // On success the account sits in the "detail" field as a JSON string, parsed
                    // by fastjson into RegisterResponse.
                    JSONObject jsonObject = new JSONObject(object.getData());
                    String data = jsonObject.getString("detail");
                    RegisterResponse msgDetail = JSON.parseObject(data, RegisterResponse.class);
                    Account account = new Account();
                    // Email and real name are copied only when non-empty, so the Account defaults
                    // stay otherwise.
                    if (!TextUtils.isEmpty(msgDetail.email_address)) {
                        account.setEmail_address(msgDetail.email_address);
                    }
                    account.setHeadPic(msgDetail.head_pic);
                    account.setNickname(msgDetail.nick_name);
                    account.setQrCode(msgDetail.qr_code);
                    account.setIdCard(msgDetail.id_card);
                    // Login type 2 and the fixed version string are set here, not taken from the
                    // reply.
                    account.setLoginType(2);
                    account.setUserId(msgDetail.user_id);
                    account.setMobile(msgDetail.mobile);
                    account.setMobileMd5(msgDetail.mobile_md5);
                    account.setToken(msgDetail.token);
                    account.setQr_code_url(msgDetail.qr_code_url);
                    if (!TextUtils.isEmpty(msgDetail.id_card_name)) {
                        account.setRealname(msgDetail.id_card_name);
                    }
                    account.setIdentification(msgDetail.identification);
                    account.setZhima_status(msgDetail.zhima_status);
                    account.setScore(msgDetail.zhima_score);
                    account.setVersion("2.5.3");
                    account.setCredit_manager_status(msgDetail.credit_manager_status);
                    account.setIf_push(msgDetail.if_push);//消息推送
                    account.setCity(msgDetail.city);
                    account.setCity_num(msgDetail.city_num);
                    account.setManager_tag(msgDetail.manager_tag);
                    account.setHas_old_iou(msgDetail.has_old_iou);
                    account.setRongyun_token(msgDetail.rongyun_token);
                    // The account is saved before the device-token request and the broadcast that
                    // follow.
                    Utility.saveAccount(this, account);
                    DataPointUtils.sensorsLogin();
                    String bindToken = ApplicationController.umengToken;
                    // The device token is bound only when one is already known.
                    if (!TextUtils.isEmpty(bindToken)) {
                        ac.sendBindDeviceTokenRequest(this, networkHelper, bindToken);
                    }
                    DataPointUtils.setUmengBuriedPoint(this, "wx_dl", "绑定成功");//数据埋点
                    // Receivers of "com.fenvaza.corner" check msg_type; the value 5 is what this
                    // broadcast sends after a WeChat login.
                    int type = 5;
                    Intent intent = new Intent("com.fenvaza.corner");
                    intent.putExtra("msg_type", type);
                    // Sets the same action already given to the constructor.
                    intent.setAction("com.fenvaza.corner");
                    sendBroadcast(intent);

                    finish();
                }
            }
        } catch (Exception e) {
            // Any failure above, such as bad JSON, a missing key or a null code, shows a generic
            // error dialog; the activity is not finished here.
            UIUtils.alertDialog(this, 1, getString(R.string.error));
        }
    }
}
