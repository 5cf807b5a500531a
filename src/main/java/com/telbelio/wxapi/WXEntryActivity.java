/*
 * Receives WeChat SDK callbacks and offers static methods that launch a WeChat login or a share to
 * chat or moments. The shared SystemParams.isWeChatShare flag, set by whichever method sent last,
 * decides whether handleIntent treats a callback as share or login. A successful login is accepted
 * only if its state equals the static authState, after which the code goes to the application.
 * Replies then reach onDataChanged in order: token, user info, bind/login. The final reply leads
 * either to the phone-linking screen or to a saved Account, a refresh broadcast and closing.
 */
package com.telbelio.wxapi;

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

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXEntryActivity extends BaseActivity implements UIDataListener<ResponseBean>, IWXAPIEventHandler {
	/**
	 * Holds the avatar URL from the userinfo reply.
	 */
	private String headurl;

	private NetworkHelper<ResponseBean> networkHelper;
	/**
	 * Kept across separate onDataChanged calls because every step of the reply chain arrives on
	 * its own.
	 */
	private String access_token;
	private String open_id;
	private String union_id;
	/**
	 * Static because weChatLogin sets it without an instance; the callback activity reads it
	 * later.
	 */
	private static String authState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before handleIntent needs it for sendWeChatToken; the listener sends every reply
		// to onDataChanged.
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		// 处理微信回调传入的数据
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles callbacks delivered to an already running instance.
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		ApplicationController app = (ApplicationController) getApplication();
		app.dismissProgess();
		// Share callbacks are parsed as auth responses too; only errCode matters for them.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		// Success with isWeChatShare false marks the return from a login request.
		if (resp.errCode == 0 && !SystemParams.isWeChatShare) {
			String expectedState = authState;
			// No pending state, or a state different from the one sent, closes the screen and
			// requests no token.
			if (expectedState == null || !expectedState.equals(resp.state)) {
				finish();
				return;
			}
			// Reset after a match so the value works once only.
			authState = null;
			// The token reply returns to onDataChanged under the access_token URL.
			app.sendWeChatToken(networkHelper, resp.code);
		}
		// Only login success keeps the screen open for the reply chain; all other outcomes close
		// it.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtils.showToast(WXEntryActivity.this, "授权失败", false, Toast.LENGTH_SHORT);
				app.dismissProgess();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtils.showToast(WXEntryActivity.this, "取消授权", false, Toast.LENGTH_SHORT);
				app.dismissProgess();
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				if (SystemParams.isWeChatShare)
					finish();
				break;
			default:
				app.dismissProgess();
				finish();
				break;
		}
	}

	public static void weChatLogin(Activity activity) {
		// Routes the coming callback through the login branch of handleIntent.
		SystemParams.isWeChatShare = false;
		IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(activity, SystemParams.WECHAT_APPID, true); // 第一个参数是上下文，第二个参数是注册的微信AppID
		mWeixinAPI.registerApp(SystemParams.WECHAT_APPID); // 注册到微信
		// 如果没安装微信，弹出警告框
		if (!mWeixinAPI.isWXAppInstalled() || !mWeixinAPI.isWXAppSupportAPI()) {
			((ApplicationController) activity.getApplication()).dismissProgess();
			// Leaves without creating a new state value.
			UIUtils.alertDialog(activity, 1, "请确认您的微信APP已安装");
			return;
		}

		mWeixinAPI.registerApp(SystemParams.WECHAT_APPID); // 注册到微信
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Base 32 of 130 random bits yields at most 26 characters (130 / 5 = 26), echoed back by
		// WeChat in resp.state.
		authState = new BigInteger(130, new SecureRandom()).toString(32);
		req.state = authState;
		mWeixinAPI.sendReq(req); // 向微信发送请求
	}

	public static void weChatShare(Context app, String url, String title, String description) {
		// The flag is set even if the install check then stops the share, and stays set until the
		// next login.
		SystemParams.isWeChatShare = true;
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(app, SystemParams.WECHAT_APPID, true);
		// 将应用的appId注册到微信
		api.registerApp(SystemParams.WECHAT_APPID);
		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
			UIUtils.alertDialog(app, 1, "请确认您的微信APP已安装");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		// Empty or null url uses a fixed fallback page.
		if (TextUtils.isEmpty(url))
			webpage.webpageUrl = "www.share-page.example";
		else
			webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// Empty or null description becomes the app name.
		if (TextUtils.isEmpty(description))
			msg.description = app.getString(R.string.app_name);
		Bitmap thumb = BitmapFactory.decodeResource(app.getResources(), R.drawable.share_logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Millisecond timestamp as id; shares within one millisecond share an id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Chat scene; the moments variant uses 1.
		req.scene = 0; // 分享到会话

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Same message building as weChatShare; only the scene differs.
	 */
	public static void weChatShareQuan(Context app, String url, String title, String description) {
		SystemParams.isWeChatShare = true;
		IWXAPI api = WXAPIFactory.createWXAPI(app, SystemParams.WECHAT_APPID, true);
		api.registerApp(SystemParams.WECHAT_APPID);
		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
			UIUtils.alertDialog(app, 1, "请确认您的微信APP已安装");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		if (TextUtils.isEmpty(url))
			webpage.webpageUrl = "www.share-page.example";
		else
			webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (TextUtils.isEmpty(description))
			msg.description = app.getString(R.string.app_name);
		Bitmap thumb = BitmapFactory.decodeResource(app.getResources(), R.drawable.share_logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Moments scene rather than a single chat.
		req.scene = 1; // 分享到朋友圈

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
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
	public void onDataChanged(ResponseBean result, String urls) {
		try {
			JSONObject object = new JSONObject(result.getData());
			// Both token and openid must be non-empty before the userinfo request is sent.
			if (urls.equals("https://api.weixin.qq.com/sns/oauth2/access_token")) {
				access_token = object.getString("access_token");
				open_id = object.getString("openid");
				if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(open_id))
					ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
			} else if (urls.equals("https://api.weixin.qq.com/sns/userinfo")) {
				// Missing headimgurl, openid or unionid throws and reaches the alert.
				headurl = object.getString("headimgurl");
				// Value unused, yet a missing nickname still throws.
				object.getString("nickname");
				open_id = object.getString("openid");
				union_id = object.getString("unionid");
				// Final request; its reply key is "login_in.json?ver=2.5.3".
				ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
			} else if (urls.equals("login_in.json?ver=2.5.3")) {
				// Applies to both outcomes below.
				ConstantUtils.addPublic = true;
				//关闭登录页面
				if (LoginActivity.instance != null) {
					// Clears the static reference after closing so it is not finished twice.
					LoginActivity.instance.finish();
					LoginActivity.instance = null;
				}
				//用户不存在时进入关联手机页面
				if (result.getCode().equals(SystemParams.RESPONSE_NO_USER)) {
					// Unknown user: token and ids go to MobileActivity for phone linking, and this
					// screen closes.
					android.util.Log.e("微信注册用户登录", "进入了微信注册用户登录分支" + " code:" + SystemParams.RESPONSE_NO_USER);
					DataPointUtils.setUmengBuriedPoint(ac, "wx_y", "关联手机页面");
					DataPointUtils.setUmengBuriedPoint(ac, "zc_gl", "关联手机页面");
					Intent intent = new Intent(this, MobileActivity.class);
					intent.putExtra("access_token", access_token);
					intent.putExtra("open_id", open_id);
					intent.putExtra("union_id", union_id);
					startActivity(intent);
					finish();
					return;
				}
				// The detail string inside data is mapped by fastjson onto RegisterResponse.
				String detail = new JSONObject(result.getData()).getString("detail");
				RegisterResponse registerResponse = JSON.parseObject(detail, RegisterResponse.class);
				Account account = new Account();
				// Empty email or real name leaves the Account default untouched.
				if (!TextUtils.isEmpty(registerResponse.email_address)) {
					account.setEmail_address(registerResponse.email_address);
				}
				account.setHeadPic(registerResponse.head_pic);
				account.setNickname(registerResponse.nick_name);
				account.setQrCode(registerResponse.qr_code);
				account.setIdCard(registerResponse.id_card);
				account.setLoginType(2);
				account.setUserId(registerResponse.user_id);
				account.setMobile(registerResponse.mobile);
				account.setMobileMd5(registerResponse.mobile_md5);
				account.setToken(registerResponse.token);
				account.setQr_code_url(registerResponse.qr_code_url);
				if (!TextUtils.isEmpty(registerResponse.id_card_name)) {
					account.setRealname(registerResponse.id_card_name);
				}
				account.setIdentification(registerResponse.identification);
				account.setZhima_status(registerResponse.zhima_status);
				account.setScore(registerResponse.zhima_score);
				// Same version as the request key.
				account.setVersion("2.5.3");
				account.setCredit_manager_status(registerResponse.credit_manager_status);
				account.setIf_push(registerResponse.if_push);
				account.setCity(registerResponse.city);
				account.setCity_num(registerResponse.city_num);
				account.setManager_tag(registerResponse.manager_tag);
				account.setHas_old_iou(registerResponse.has_old_iou);
				account.setRongyun_token(registerResponse.rongyun_token);
				// Saved before the token bind and broadcast that follow.
				Utility.saveAccount(this, account);
				DataPointUtils.sensorsLogin();
				String token = ApplicationController.umengToken;
				// Binds the device token only when one is present.
				if (! TextUtils.isEmpty(token)) {
					ac.sendBindDeviceTokenRequest(this, networkHelper, token);
				}
				DataPointUtils.setUmengBuriedPoint(this, "wx_dl", "绑定成功");
				// Type 5 goes with the "com.fenvaza.corner" broadcast; the setAction call sets the
				// same action again.
				int type = 5;
				//通知角标刷新数据
				Intent intent = new Intent("com.fenvaza.corner");
				intent.putExtra("msg_type", type);
				intent.setAction("com.fenvaza.corner");
				sendBroadcast(intent);
				finish();
			}
		} catch (Exception e) {
			// One alert serves failures from every branch above.
			UIUtils.alertDialog(WXEntryActivity.this, 1, getString(R.string.error));
		}
	}
}
