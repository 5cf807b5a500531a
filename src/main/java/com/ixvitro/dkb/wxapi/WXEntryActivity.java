/*
 * Receives the WeChat SDK's result intents and starts login and sharing through static helpers.
 * weChatLogin and the two share methods set the static SystemParams.isWeChatShare flag, which
 * handleIntent reads to decide whether a success is a login to continue or a share to close. A
 * login success is checked against the random state that weChatLogin stored, and its code then
 * starts a chain of network requests whose responses all return to onDataChanged, keyed by URL:
 * token, then profile, then the app's own login. That chain fills the id and token fields step by
 * step and ends by opening MobileActivity with the collected ids or by saving an Account and
 * finishing.
 */
package com.ixvitro.dkb.wxapi;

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
 * Serves as both the SDK event handler and the listener for its own network requests, so one
 * instance must live through the whole login chain.
 */
public class WXEntryActivity extends BaseActivity implements
        UIDataListener<ResponseBean>, IWXAPIEventHandler {
    /**
     * Filled across the stages of onDataChanged: access_token and open_id by the token response,
     * then open_id again plus union_id and headurl by the profile response. Later stages read the
     * earlier values, so those responses must reach this same instance in that order.
     */
    private String union_id, open_id, headurl, access_token;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * Holds the expected state of the one pending login request. It is static because weChatLogin
     * runs without an instance of this activity. Null means no login is pending or its result was
     * already consumed.
     */
    private static String weChatAuthState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Network responses come back to onDataChanged through this listener. It must be set
        // before handleIntent, which passes it to the token request.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);

        handleIntent(getIntent());
    }

    /**
     * A result delivered to an instance that already exists arrives here instead of onCreate and
     * gets the same handling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * Reads the extras as a SendAuth.Resp whichever request produced them, then uses errCode and
     * the share flag to choose what follows.
     */
    private void handleIntent(Intent intent) {
        ApplicationController applicationController = (ApplicationController) getApplication();
        applicationController.dismissProgess();

        SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());

        // Only a success while no share is marked counts as a login. The stored state is cleared
        // before the comparison, so each state can match once. A missing or mismatched state
        // closes the activity without exchanging the code.
        if (authResp.errCode == 0 && !SystemParams.isWeChatShare) {
            String expectedState = weChatAuthState;
            weChatAuthState = null;
            if (expectedState == null || !expectedState.equals(authResp.state)) {
                finish();
                return;
            }
            // The response to this request reaches onDataChanged under the access_token URL, which
            // starts the chain there.
            applicationController
                    .sendWeChatToken(networkHelper, authResp.code);
        }

        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(this, "授权失败", false, 0);
                applicationController.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(this, "取消授权", false, 0);
                applicationController.dismissProgess();
                finish();
                break;
            // On a login success the activity stays open so onDataChanged can receive the network
            // responses; only a share success finishes here.
            case 0:
                if (SystemParams.isWeChatShare) {
                    finish();
                }
                break;
            // Any other non-zero code closes the activity without a message.
            default:
                applicationController.dismissProgess();
                finish();
                break;
        }


    }

    /**
     * 登陆
     */
    public static void weChatLogin(Activity activity) {
        // Cleared first so that a success result goes to the login branch of handleIntent rather
        // than being closed as a share.
        SystemParams.isWeChatShare = false;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity,
                SystemParams.WECHAT_APPID, true); // appId

        wxapi.registerApp(SystemParams.WECHAT_APPID);

        // Needs a client that is both installed and supports the SDK API. Otherwise the progress
        // is dismissed, an alert is shown and no state is stored.
        if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {

            // 将该app注册到微信
            wxapi.registerApp(SystemParams.WECHAT_APPID);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is stored before sendReq so it is already set when the result returns. A
            // new login replaces any earlier pending state, so only the latest request can match.
            req.state = newAuthState();
            weChatAuthState = req.state;
            wxapi.sendReq(req);

        } else {
            ApplicationController applicationController = (ApplicationController) activity.getApplication();
            applicationController.dismissProgess();
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }

    }

    /**
     * Builds 32 lowercase hex characters from 16 SecureRandom bytes, high nibble first. The mask
     * after the signed shift keeps negative bytes in range: byte -89 (0xA7) gives (b >> 4) & 0xF =
     * 10 and b & 0xF = 7, appending "a7".
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * 分享
     */
    public static void weChatShare(Context activity, String url, String title,
                                   String description) {

        // Marks the next success result as a share, so handleIntent finishes instead of exchanging
        // a code.
        SystemParams.isWeChatShare = true;

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity,
                SystemParams.WECHAT_APPID, true); // appId

        wxapi.registerApp(SystemParams.WECHAT_APPID);

        if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // An empty or null url falls back to a fixed page address, and an empty description
            // below falls back to the app name. The title is passed as given, even if empty.
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.share-site.example";
            } else {
                webpage.webpageUrl = url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (TextUtils.isEmpty(description)) {
                msg.description = activity.getString(R.string.app_name);
            }
            // The thumbnail is always the bundled share_logo drawable, decoded again on each call.
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the current time in milliseconds, so two shares sent within
            // the same millisecond get equal ids.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Sending to a chat session is the only difference from weChatShareQuan.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);
        } else {
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * 分享到朋友圈
     */
    public static void weChatShareQuan(Context activity, String url,
                                       String title, String description) {
        // Follows the same steps as weChatShare, and sets the flag for the same reason.
        SystemParams.isWeChatShare = true;

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity,
                SystemParams.WECHAT_APPID, true); // appId

        wxapi.registerApp(SystemParams.WECHAT_APPID);

        if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {


            WXWebpageObject webpage = new WXWebpageObject();

            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.share-site.example";
            } else {
                webpage.webpageUrl = url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (TextUtils.isEmpty(description)) {
                msg.description = activity.getString(R.string.app_name);
            }
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Posts to the timeline scene instead of a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxapi.sendReq(req);
        } else {
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Maps the response code to a fixed label and only logs it. It changes no state and does
        // not finish the activity.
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

    // 微信登录，注册
    @Override
    public void onDataChanged(ResponseBean response, String urls) {

        try {
            // The data is parsed before the URL is checked, so a body that is not a JSON object
            // fails at every stage and ends in the error dialog below.
            JSONObject jb = new JSONObject(response.getData());
            // Stage one is the token response. getString throws if a key is absent, which also
            // ends in the catch. The profile request is sent only when both values are non-empty.
            if (urls
                    .equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                if (!TextUtils.isEmpty(access_token)
                        && !TextUtils.isEmpty(open_id)) {
                    ac.sendWeChatUserInfo(networkHelper,
                            access_token, open_id);
                }
            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                // Stage two is the profile response, which supplies the ids. access_token still
                // comes from stage one, so this step depends on the field kept from that response.
                headurl = jb.getString("headimgurl");
                String user_name = jb.getString("nickname");
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");

                ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                ConstantUtils.addPublic = true;
                // Any open LoginActivity is closed and its static reference cleared, whichever
                // branch follows.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                /*
                 * 没有用户信息
				 */
                if (response.getCode().equals(
                        SystemParams.RESPONSE_NO_USER)) {
                    // The no-user code sends the three ids gathered in the earlier stages to
                    // MobileActivity and closes this activity without saving an account.
                    Log.e("微信注册用户登录",
                            "进入了微信注册用户登录分支 code:"
                                    + SystemParams.RESPONSE_NO_USER);
                    DataPointUtils.setUmengBuriedPoint(ac,
                            "wx_y",
                            "关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac,
                            "zc_gl",
                            "关联手机页面");
                    Intent intent = new Intent(this,
                            MobileActivity.class);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("union_id", union_id);
                    startActivity(intent);
                    finish();
                } else
                /*
                 * 返回用户信息
				 */ {
                    // Otherwise the account fields come from the detail string inside data, which
                    // is parsed a second time and mapped with fastjson into RegisterResponse.
                    String da = new JSONObject(response.getData()).getString("detail");
                    RegisterResponse loginModel = JSON.parseObject(da, RegisterResponse.class);
                    Account account = new Account();
                    // Email here and real name below are copied only when non-empty, so the new
                    // Account keeps its defaults for them; every other field is copied as
                    // received.
                    if (!TextUtils.isEmpty(loginModel.email_address)) {
                        account.setEmail_address(loginModel.email_address);
                    }
                    account.setHeadPic(loginModel.head_pic);
                    account.setNickname(loginModel.nick_name);
                    account.setQrCode(loginModel.qr_code);
                    account.setIdCard(loginModel.id_card);
                    // The login type is fixed at 2 on this path.
                    account.setLoginType(2);
                    account.setUserId(loginModel.user_id);
                    account.setMobile(loginModel.mobile);
                    account.setMobileMd5(loginModel.mobile_md5);
                    // 用户身份标识
                    account.setToken(loginModel.token);
                    // 微信二维码
                    account.setQr_code_url(loginModel.qr_code_url);

                    if (!TextUtils.isEmpty(loginModel.id_card_name)) {
                        account.setRealname(loginModel.id_card_name);
                    }

					/*
                     * 实名认证和芝麻信用认证状态
					 */
                    account.setIdentification(loginModel.identification);
                    account.setZhima_status(loginModel.zhima_status);
                    account.setScore(loginModel.zhima_score);
                    // 记录用户登录的版本号
                    account.setVersion("2.5.3");

					/*
					 * 额度管家
					 */
                    account.setCredit_manager_status(loginModel.credit_manager_status);
                    account.setIf_push(loginModel.if_push);
                    account.setCity(loginModel.city);
                    account.setCity_num(loginModel.city_num);

                    account.setManager_tag(loginModel.manager_tag);
                    account.setHas_old_iou(loginModel.has_old_iou);
                    account.setRongyun_token(loginModel.rongyun_token);
                    // 保存用户信息至本地
                    Utility.saveAccount(this, account);

                    // 神策登录
                    DataPointUtils.sensorsLogin();

                    // 绑定devicetoken
                    String umengToken = ApplicationController.umengToken;
                    // The device token is bound only when the application holds a non-empty one.
                    if (!TextUtils.isEmpty(umengToken)) {
                        ac.sendBindDeviceTokenRequest(this, networkHelper,
                                umengToken);
                    }

                    DataPointUtils.setUmengBuriedPoint(this,
                            "wx_dl",
                            "绑定成功");

                    // Sends a broadcast with msg_type 5 under this action, then finishes.
                    int refreshNavigationDarkDotFlg = 5;
                    Intent msgIntent = new Intent(
                            "com.fenvaza.corner");
                    msgIntent.putExtra("msg_type",
                            refreshNavigationDarkDotFlg);
                    msgIntent
                            .setAction("com.fenvaza.corner");
                    sendBroadcast(msgIntent);
                    finish();
                }
            }
        } catch (Exception e) {
            // Any exception in the stages, such as a missing key or malformed JSON, shows a
            // generic error dialog and leaves the activity open.
            UIUtils.alertDialog(this, 1,
                    this.getString(R.string.error));
        }
    }
}
