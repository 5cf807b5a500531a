/*
 * Runs the WeChat side of sign-in and sharing. Static helpers start an OAuth request or post a web
 * page to a chat or the timeline, and the activity handles the result WeChat sends back. A
 * successful login result is checked against the generated state. onDataChanged then chains three
 * steps: code to token, token to profile, and profile to the login_in.json request. The static
 * SystemParams.isWeChatShare flag and authState are written by the helpers before WeChat opens and
 * read by a later activity instance. The token, openid and unionid fields carry data between
 * callbacks, so the instance must stay open until the last step.
 */
package com.zenvonor.wxapi;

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

/**
 * Receives WeChat results through its launching intent, and network replies through onDataChanged,
 * which onCreate registers as the helper's listener.
 */
public class WXEntryActivity extends BaseActivity
        implements UIDataListener<ResponseBean>, IWXAPIEventHandler {

    /**
     * Created per instance in onCreate. Every request in the login chain goes through it, so
     * replies come back to this activity's onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;//网络请求

    /**
     * Set from the token reply and reused by the profile step and the login step. It is also
     * forwarded to MobileActivity when the no-user code comes back.
     */
    private String access_token;//token
    private String headurl;//头像
    /**
     * First set from the token reply, then overwritten with the value from the profile reply.
     */
    private String open_id;//openid
    /**
     * Filled only by the profile reply, so it is null until that step has run on this instance.
     */
    private String union_id;//unionid

    /**
     * Static because weChatLogin runs from another activity while the result arrives in a new
     * instance of this one. It holds the random state sent with the auth request and is cleared
     * once matched, so a second result carrying the same state is rejected.
     */
    private static String authState;//授权请求state


    /**
     * The helper and its listener must be set up before handleIntent, because a successful login
     * result sends the token request at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        handleIntent(getIntent());
    }

    /**
     * A result delivered to an already running instance is handled the same way as a fresh launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The SendAuth.Resp is built for every incoming result, shares included. Error codes not
     * listed here finish the activity with no toast.
     */
    private void handleIntent(Intent intent) {
        // Progress is dismissed first, so every branch, including the default one, closes it.
        ApplicationController instance = (ApplicationController) getApplication();
        instance.dismissProgess();
        // Only errCode is read from this parse; the ERR_OK login branch parses the extras again to
        // get state and code.
        switch (new SendAuth.Resp(intent.getExtras()).errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(this, "授权失败", false, 0);
                instance.dismissProgess();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(this, "取消授权", false, 0);
                instance.dismissProgess();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Shares set this flag to true and logins set it to false before opening WeChat,
                // so an OK result after a share just closes the activity. Whichever helper ran
                // last decides the branch.
                if (SystemParams.isWeChatShare) {
                    this.finish();
                } else {
                    SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
                    // The state must equal the one generated in weChatLogin. A null authState,
                    // meaning no login was started or the state was already consumed, also lands
                    // in the failure branch.
                    if (authState != null && authState.equals(authResp.state)) {
                        // Cleared before sending, so the same response delivered twice cannot
                        // trigger a second token request.
                        authState = null;
                        // The activity is not finished here; it stays open to receive the token
                        // reply in onDataChanged.
                        instance.sendWeChatToken(networkHelper, authResp.code);
                    } else {
                        ToastUtils.showToast(this, "授权失败", false, 0);
                        this.finish();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 微信登录
     *
     * @param activity 上下文环境
     */
    public static void weChatLogin(Activity activity) {

        // Set before the request so that handleIntent treats the returning OK result as a login
        // rather than a share.
        SystemParams.isWeChatShare = false;
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true);
        //将自己的应用注册到微信
        iwxapi.registerApp(SystemParams.WECHAT_APPID);
        // 判断是否安装微信客户端
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {
            // 将应用的appId注册到微信
            iwxapi.registerApp(SystemParams.WECHAT_APPID);
            final SendAuth.Req req = new SendAuth.Req();
            // The user-info scope is requested so that the later sns/userinfo step can return the
            // profile.
            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32 give at most 26 characters, since each digit
            // holds 5 bits (130 / 5 = 26); leading zero bits make the string shorter.
            authState = new BigInteger(130, new SecureRandom()).toString(32);
            req.state = authState;
            iwxapi.sendReq(req);
        } else {
            // 提醒用户没有安装微信客户端
            ApplicationController instance = (ApplicationController) activity.getApplication();
            // Both checks must pass. When either fails, the progress is closed here, because no
            // result will come back to handleIntent.
            instance.dismissProgess();
            UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * 分享到微信
     *
     * @param context     上下文环境
     * @param content_url 跳转路由地址
     * @param title       标题
     * @param content     内容
     */
    public static void weChatShare(Context context, String content_url, String title, String content) {

        // Set before the request so that an OK result in handleIntent only closes the activity. It
        // is set even when the alert below is shown instead.
        SystemParams.isWeChatShare = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // A null or empty URL falls back to the default share page.
            if (TextUtils.isEmpty(content_url)) {
                webpage.webpageUrl = "www.share-page.example";
            } else {
                webpage.webpageUrl = content_url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);

            //设置标题
            msg.title = title;
            //设置内容
            msg.description = content;
            // Only the description has a fallback, the app name; an empty or null title is sent as
            // given.
            if (TextUtils.isEmpty(content)) {
                msg.description = context.getString(R.string.app_name);
            }
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a decimal string, serves as the transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The session scene sends to a chat; weChatShareQuan builds the same message but uses
            // the timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;//发给会话
            api.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * 分享到朋友圈
     *
     * @param context     上下文环境
     * @param content_url 跳转路由地址
     * @param title       标题
     * @param content     内容
     */
    public static void weChatShareQuan(Context context, String content_url, String title, String content) {

        // As in weChatShare, the flag makes handleIntent close on an OK result. It is set before
        // checking that WeChat is available.
        SystemParams.isWeChatShare = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        api.registerApp(SystemParams.WECHAT_APPID);

        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            if (TextUtils.isEmpty(content_url)) {
                // A null or empty URL falls back to the default share page.
                webpage.webpageUrl = "www.share-page.example";
            } else {
                webpage.webpageUrl = content_url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);

            //设置标题
            msg.title = title;
            //设置内容
            msg.description = content;
            // Only the description falls back, to the app name; the title is sent as given.
            if (TextUtils.isEmpty(content)) {
                msg.description = context.getString(R.string.app_name);
            }
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The timeline scene is the only difference from weChatShare.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//发给朋友圈
            api.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }

    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        // Maps the response code to a fixed tag used only for the log line below; no state
        // changes.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i("WeiXin", result);
    }

    @Override
    public void onDataChanged(final ResponseBean responseBean, String urls) {
        // Any failure in the chain lands in the generic error dialog. Examples are data that is
        // not JSON, or a missing key, which makes getString throw.
        try {
            final JSONObject jb = new JSONObject(responseBean.getData());
            // The URL string tells which stage replied. A reply for any other URL is parsed and
            // then ignored.
            if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
                access_token = jb.getString("access_token");//token
                open_id = jb.getString("openid");//openid
                // getString already throws on a missing key, so this check only stops empty values
                // before the profile step is requested.
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(open_id)) {
                    ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
                }
            } else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
                //获取用户信息
                headurl = jb.getString("headimgurl");//头像
                jb.getString("nickname");//昵称
                open_id = jb.getString("openid");//openid
                // A missing unionid throws here, so sendbindIden is only called when the profile
                // contains it.
                union_id = jb.getString("unionid");//unionid
                // Hands over the unionid and openid from the profile together with the token kept
                // from the first step.
                ac.sendbindIden(networkHelper, WXEntryActivity.this, union_id, open_id, access_token);
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                //添加公益
                ConstantUtils.addPublic = true;
                // The login screen is closed and its static reference cleared before the response
                // code is checked, so this happens in both outcomes.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                // On the no-user code, the three WeChat values are handed to MobileActivity as
                // extras and this activity closes without saving an account.
                if (responseBean.getCode().equals(SystemParams.RESPONSE_NO_USER)) {
                    Log.e("微信注册用户登录", "进入了微信注册用户登录分支 code:" + SystemParams.RESPONSE_NO_USER);
                    DataPointUtils.setUmengBuriedPoint(ac, "wx_y", "关联手机页面");
                    DataPointUtils.setUmengBuriedPoint(ac, "zc_gl", "关联手机页面");
                    //没该用户,跳转手机登录
                    Intent intent = new Intent(WXEntryActivity.this, MobileActivity.class);
                    intent.putExtra("access_token", access_token);//token
                    intent.putExtra("open_id", open_id);//openid
                    intent.putExtra("union_id", union_id);//unionid
                    startActivity(intent);
                    finish();
                } else {
                    //有该用户,直接登录
                    JSONObject jsonObject = new JSONObject(responseBean.getData());
                    // The detail field is itself a JSON string, which fastjson turns into a
                    // RegisterResponse.
                    String detail = jsonObject.getString("detail");
                    RegisterResponse datum = JSON.parseObject(detail, RegisterResponse.class);
                    Account account = new Account();
                    // Email and real name are copied only when non-empty, so the Account keeps its
                    // own values otherwise. The other fields are copied as they are, including
                    // nulls.
                    if (!TextUtils.isEmpty(datum.email_address)) {
                        account.setEmail_address(datum.email_address); //邮件
                    }
                    account.setHeadPic(datum.head_pic); //头像
                    account.setNickname(datum.nick_name); //昵称
                    account.setQrCode(datum.qr_code); //取出二维码链接
                    account.setIdCard(datum.id_card); //身份证号
                    // Login type is fixed at 2, and the version below is fixed at "2.5.3", the
                    // same version as in the login URL.
                    account.setLoginType(2);
                    account.setUserId(datum.user_id); //userid
                    account.setMobile(datum.mobile); //手机号
                    account.setMobileMd5(datum.mobile_md5); //手机md5
                    account.setToken(datum.token); //token
                    account.setQr_code_url(datum.qr_code_url);//分享二维码
                    if (!TextUtils.isEmpty(datum.id_card_name)) {
                        account.setRealname(datum.id_card_name);//真实姓名
                    }
                    account.setIdentification(datum.identification);//客户端认证
                    account.setZhima_status(datum.zhima_status);//芝麻分认证
                    account.setScore(datum.zhima_score);// 芝麻信用评分
                    account.setVersion("2.5.3");
                    account.setCredit_manager_status(datum.credit_manager_status);
                    account.setIf_push(datum.if_push);//判断是否需要推送
                    account.setCity(datum.city);//城市
                    account.setCity_num(datum.city_num);
                    account.setManager_tag(datum.manager_tag);
                    account.setHas_old_iou(datum.has_old_iou);
                    account.setRongyun_token(datum.rongyun_token);//融云Token
                    // The account is saved before the device-token request and the broadcast below
                    // are sent.
                    Utility.saveAccount(WXEntryActivity.this, account);//保存信息
                    DataPointUtils.sensorsLogin();
                    //登录成功后，绑定
                    String umengToken = ApplicationController.umengToken;
                    // The device token is bound only when one is present; a null or empty token
                    // skips the request.
                    if (!TextUtils.isEmpty(umengToken)) {
                        ac.sendBindDeviceTokenRequest(WXEntryActivity.this, networkHelper, umengToken);
                    }
                    //上传参数，待转化
                    DataPointUtils.setUmengBuriedPoint(WXEntryActivity.this, "wx_dl", "绑定成功");
                    //通知登录成功
                    int msg_type = 5;
                    // Receivers registered for this action get msg_type 5 once the account has
                    // been saved.
                    Intent intent = new Intent("com.fenvaza.corner");
                    intent.putExtra("msg_type", msg_type);
                    intent.setAction("com.fenvaza.corner");
                    sendBroadcast(intent);
                    // Finishing here ends the chain, and the fields holding the WeChat values go
                    // with this instance.
                    finish();
                }
            }
        } catch (Exception e) {
            // No finish is called on error, so the dialog is shown over this activity, which stays
            // open.
            UIUtils.alertDialog(this, 1, getString(R.string.error));
        }
    }
}
