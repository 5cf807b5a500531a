/*
 * Handles the WeChat SDK's result intents and offers static entry points for login and for sharing
 * a web page. The login and share helpers set the static SystemParams.isWeChatShare flag, which
 * handleIntent later reads to tell a login success, to be continued, from a share success, to be
 * closed. A login success must match the random state that weChatLogin stored. Its code then
 * drives a sequence of network requests whose responses all return to onDataChanged, dispatched by
 * URL: token, then profile, then the app's login. Fields filled along that sequence end up either
 * in a MobileActivity launch or in a saved Account.
 */
package com.ixvitro.jktt.wxapi;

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
 * Acts as the SDK event handler and as the listener for the network requests it starts, so one
 * instance has to receive the whole login sequence.
 */
public class WXEntryActivity extends BaseActivity implements
        UIDataListener<ResponseBean>, IWXAPIEventHandler {
    /**
     * Set by successive stages of onDataChanged: the token response gives access_token and
     * open_id, and the profile response gives open_id again, union_id and headurl. Later stages
     * read earlier values, so the responses must arrive in that order on this instance.
     */
    private String union_id, open_id, headurl, access_token;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * Holds the state expected for the one outstanding login. It is static because weChatLogin is
     * called without an instance of this activity. Null means nothing is pending or the result was
     * already used.
     */
    private static String weChatAuthState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Responses are delivered to onDataChanged through this listener. It must exist before
        // handleIntent passes it to the token request.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);

        handleIntent(getIntent());
    }

    /**
     * A result sent to an already running instance arrives here rather than onCreate and gets the
     * same handling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * Builds a SendAuth.Resp from the extras regardless of which request produced them, then
     * branches on errCode and the share flag.
     */
    private void handleIntent(Intent intent) {
        ApplicationController applicationController = (ApplicationController) getApplication();
        applicationController.dismissProgess();

        SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());

        // A success counts as a login only while no share is marked. The stored state is cleared
        // before the comparison so it can match only once. A null or different state ends the
        // activity without exchanging the code.
        if (authResp.errCode == 0 && !SystemParams.isWeChatShare) {
            String expectedState = weChatAuthState;
            weChatAuthState = null;
            if (expectedState == null || !expectedState.equals(authResp.state)) {
                finish();
                return;
            }
            // The response to this call arrives in onDataChanged under the access_token URL,
            // starting the sequence there.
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
            // After a login success the activity stays open to receive the network responses; only
            // a share success closes it here.
            case 0:
                if (SystemParams.isWeChatShare) {
                    finish();
                }
                break;
            // Any other non-zero code simply closes the activity.
            default:
                finish();
                break;
        }


    }

    /**
     * 登陆
     */
    public static void weChatLogin(Activity activity) {
        // Reset so that the coming success result is treated as a login by handleIntent rather
        // than being closed as a share.
        SystemParams.isWeChatShare = false;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity,
                SystemParams.WECHAT_APPID, true); // appId

        wxapi.registerApp(SystemParams.WECHAT_APPID);

        // Requires a client that is installed and supports the SDK API. Otherwise the progress is
        // dismissed, an alert is shown and no state is recorded.
        if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {

            // 将该app注册到微信
            wxapi.registerApp(SystemParams.WECHAT_APPID);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is recorded before sendReq so it is in place when the result arrives.
            // Starting another login overwrites it, so only the most recent request can match.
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
     * Returns 32 lowercase hex characters from 16 SecureRandom bytes, high nibble first. Masking
     * after the signed shift handles negative bytes: byte -89 (0xA7) yields (b >> 4) & 0xF = 10
     * and b & 0xF = 7, so "a7" is appended.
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

        // Marks the coming success result as a share, so handleIntent closes the activity instead
        // of exchanging a code.
        SystemParams.isWeChatShare = true;

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity,
                SystemParams.WECHAT_APPID, true); // appId

        wxapi.registerApp(SystemParams.WECHAT_APPID);

        if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // A null or empty url is replaced by a fixed page address, and an empty description
            // below by the app name. The title is used exactly as passed.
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
            // The thumbnail is always the bundled share_logo drawable, decoded anew on every call.
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the current time in milliseconds, so shares made within one
            // millisecond share an id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Sending to a chat session is what separates this method from weChatShareQuan.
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
        // Repeats the steps of weChatShare, with the flag set for the same reason.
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
            // Targets the timeline scene rather than a single chat.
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
        // Turns the response code into a fixed label and only logs it. It alters no state and
        // leaves the activity open.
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
            // Parsing happens before the URL is examined, so data that is not a JSON object fails
            // at every stage and reaches the error dialog below.
            JSONObject jb = new JSONObject(response.getData());
            // First stage is the token response. A missing key makes getString throw into the
            // catch. The profile request goes out only if both values are non-empty.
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
                // Second stage is the profile response, which provides the ids. access_token is
                // still the value kept from the first stage, so that stage must have run on this
                // instance.
                headurl = jb.getString("headimgurl");
                String user_name = jb.getString("nickname");
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");

                ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                ConstantUtils.addPublic = true;
                // Any open LoginActivity is finished and its static reference cleared before
                // either branch runs.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                /*
                 * 没有用户信息
				 */
                if (response.getCode().equals(
                        SystemParams.RESPONSE_NO_USER)) {
                    // The no-user code hands the three ids from the earlier stages to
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
                    // Otherwise the account data comes from the detail string inside data, which
                    // is parsed again and mapped with fastjson into RegisterResponse.
                    String da = new JSONObject(response.getData()).getString("detail");
                    RegisterResponse loginModel = JSON.parseObject(da, RegisterResponse.class);
                    Account account = new Account();
                    // Email here and real name below are set only when non-empty, keeping the new
                    // Account's defaults otherwise; every other field is copied unchanged.
                    if (!TextUtils.isEmpty(loginModel.email_address)) {
                        account.setEmail_address(loginModel.email_address);
                    }
                    account.setHeadPic(loginModel.head_pic);
                    account.setNickname(loginModel.nick_name);
                    account.setQrCode(loginModel.qr_code);
                    account.setIdCard(loginModel.id_card);
                    // The login type is always 2 on this path.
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
                    // Binding the device token happens only when the application holds a non-empty
                    // one.
                    if (!TextUtils.isEmpty(umengToken)) {
                        ac.sendBindDeviceTokenRequest(this, networkHelper,
                                umengToken);
                    }

                    DataPointUtils.setUmengBuriedPoint(this,
                            "wx_dl",
                            "绑定成功");

                    // Broadcasts msg_type 5 with this action, then finishes the activity.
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
            // Any exception in these stages, for example a missing key or malformed JSON, shows a
            // generic error dialog and does not finish the activity.
            UIUtils.alertDialog(this, 1,
                    this.getString(R.string.error));
        }
    }
}
