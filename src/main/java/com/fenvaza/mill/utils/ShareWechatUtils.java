/*
 * Bridges a WebView page's JavaScript to the app: it opens a share popup, starts the login,
 * profile, router and dialer screens, records tracking events, and returns JSON or stored strings
 * to the page. shareWechat stores url, title and content in fields and opens a popup. The popup's
 * click listener reads those fields later, so a share click uses whatever the latest shareWechat
 * call stored. Several methods cast activity or context to concrete types, or read
 * application-wide state held by ApplicationController.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.http.request.model.CommonRequest;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.CreatePublicIou_Activity;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.IouRecommandListAce;
import com.fenvaza.mill.ui.MyProfile_1_0_0_Activity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.view.SendWeiQuan;
import com.fenvaza.wxapi.WXEntryActivity;

import java.math.BigDecimal;

/**
 * JS调用android的功能类
 *
 */
public class ShareWechatUtils {
	private Context context;
	private Activity activity;
	private Handler handler = new Handler();
	private View view;
	private SendWeiQuan sendWeiQuan;
	private String title;
	private String content;
	private String url;
	private BuriedPointUtils buriedPointUtils;
	/**
	 * context starts screens and dialogs, activity is finished or used for router launches, and
	 * view anchors the share popup.
	 */
	public ShareWechatUtils(Context context, Activity activity, View view) {
		this.context = context;
		this.view = view;
		this.activity = activity;
	}

	/**
	 * 基本分享
	 *
	 */
	@JavascriptInterface
	public void shareWechat(String url, String content, String title) {
		// Kept in fields because itemsOnClick reads them only after the user taps a popup button.
		this.title = title;
		this.content = content;
		this.url = url;
		DataPointUtils.setUmengBuriedPoint(context, "wd_yqfx", "微信分享埋点");
		// A new popup is built on each call, and sendWeiQuan points at the newest one, which the
		// listener dismisses.
		sendWeiQuan = new SendWeiQuan(activity, itemsOnClick);
		sendWeiQuan.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		buriedPointUtils = new BuriedPointUtils(activity, context);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dismissed before the switch, so any tap closes the popup, and ids other than the two
			// share buttons do nothing more.
			sendWeiQuan.dismiss();
			switch (view.getId()) {
				case R.id.iv_red_new_share_wechat:
					WXEntryActivity.weChatShare(context, url, title, content);
					break;
				case R.id.iv_red_new_share_sms:
					WXEntryActivity.weChatShareQuan(context, url, title, content);
					break;
			}
		}
	};

	@JavascriptInterface
	public void toZhongchou() {
		// Only warns when the user is not authenticated; otherwise the call has no effect.
		if (!Utility.isMyAuthen(context)){
			new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("为了确保您的账户安全，请先完成实名认证").show();
		}
	}

	/**
	 * open_iou_p2p_borrower为0时弹出提示
	 *
	 */
	@JavascriptInterface
	public void toIou() {
		ApplicationController application = (ApplicationController) (context
				.getApplicationContext());
		// Only a value of 0 shows the stored hint text; any other value does nothing.
		if (application.getOpen_iou_p2p_borrower() == 0){
			SweetAlertDialog dialog = new SweetAlertDialog(context,
					SweetAlertDialog.WARNING_TYPE);
			dialog.setTitleText(application.getOpen_iou_p2p_borrower_hint())
					.setConfirmText(context.getString(R.string.ok))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Dismisses the captured dialog, which is the same object passed in as
							// sDialog.
							dialog.dismiss();
						}
					})
					.show();
		}
	}

	/**
	 * 获取h5所需的协议信息
	 *
	 */
	@JavascriptInterface
	public String getProtocolInfo() {
		ApplicationController applicationController = (ApplicationController)activity.getApplication();
		// Returns the application's stored string to the page as it is.
		return applicationController.protocol_info;
	}

	/**
	 * 登录跳转
	 *
	 */
	@JavascriptInterface
	public void Login() {

		Intent intent = new Intent(context, DialogLoginActivity.class);
		// The source extra is added only when the host is a WebActivity whose isPlatform() is
		// true.
		if (activity instanceof WebActivity && ((WebActivity) activity).isPlatform()) {
			intent.putExtra("extra_data_point_source", "贷款平台");
		}
		// Started with request code 1 through a cast of context, so context must be an Activity
		// here.
		intent.putExtra(QuickLoginSourceEnum.KEY,QuickLoginSourceEnum.WEB_VIEW_TO_LOGIN.source);
		((Activity) context).startActivityForResult(intent,1);

	}

	/**
	 * 打开用户profile页面
	 *
	 */
	@JavascriptInterface
	public void openProfile(String userid) {
		Intent intent;
		// Compares userid with the logged-in account; if an account exists and userid is null,
		// equals throws. With no account, every id goes to the web page.
		if (Utility.getAccount(context) != null && userid.equals(Utility.getAccount(context).getUserId())) {
			intent = new Intent(context,MyProfile_1_0_0_Activity.class);
		}else {
			intent = new Intent(context, WebActivity.class);
			// For example, userid "42" gives ".../h5/iou/other_user_info.html?uid=42"; the id is
			// appended without encoding.
			intent.putExtra("url",URLs.getIpHost() + "h5/iou/other_user_info.html?uid="+userid);
		}
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void sendKefu(String mon, String time, String incom,String causes,
								 String img_url,String item_url, String title) {
	}

	@JavascriptInterface
	public void toSuggest(String i) {
	}

	@JavascriptInterface
	public void finish() {
		// Closes the hosting activity, not the WebView alone.
		activity.finish();
	}

	@JavascriptInterface
	public void toPublicDetail(String iouId) {
	}

	/**
	 * 跳转到创建公开借条
	 */
	@JavascriptInterface
	public void toCreatePublicIou() {
		DataPointUtils.setUmengBuriedPoint(context,"jt_hdb","惠贷宝点击跳转埋点");
		Intent intent = new Intent(context, CreatePublicIou_Activity.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public String toFriend() {
		return "我是android的数据";
	}
	@JavascriptInterface
	public void toChat(String to_uid, String to_nickname, String to_realname,
					   String to_head_pic) {
	}
	@JavascriptInterface
	public void toAuthen(){
	}
	@JavascriptInterface
	public void toTipUser(String uid){
	}
	@JavascriptInterface
    public void postPlatformId(String platform_id){
		// Ignored unless the host is a WebActivity.
		if( activity instanceof WebActivity ) {
			(( WebActivity )activity ).sensorsPlatformId = platform_id;
		}
	}

	@JavascriptInterface
    public String toCommonJson(){
        // Fills in channel id, device id, platform "a", the current time in milliseconds as a
        // string, and the package name.
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setC_id(
                ApplicationController.instance.getChannelId(context));
        commonRequest.setD_id(
                ApplicationController.instance.getDeviceId(context));

        commonRequest.setP("a");
        commonRequest.setTimestemp(System.currentTimeMillis() + "");
        commonRequest.setFrom(ApplicationController.instance.getPackageName());

        // Brand and model are set only when non-empty; otherwise they keep the request's defaults.
        if (!TextUtils.isEmpty(DensityUtils.getIndustrial())) {
            commonRequest.setD_bd(DensityUtils.getIndustrial());
        }
        if (!TextUtils.isEmpty(DensityUtils.getModel())) {
            commonRequest.setD_ml(DensityUtils.getModel());
        }

        // Latitude is sent only when it is neither 0 nor Double.MIN_VALUE, and empty otherwise.
        // BigDecimal.valueOf goes through Double.toString, so 31.2304 becomes "31.2304" and not
        // its long binary expansion.
        if (!TextUtils.isEmpty(ConstantUtils.LATITUDE + "") && ConstantUtils.LATITUDE != 0 && ConstantUtils.LATITUDE != Double.MIN_VALUE) {
            BigDecimal bd1 = BigDecimal.valueOf(ConstantUtils.LATITUDE);
            commonRequest.setLat(bd1.toString());
        } else {
            commonRequest.setLat("");
        }

        if (!TextUtils.isEmpty(ConstantUtils.LONTITUDE + "") && ConstantUtils.LONTITUDE != 0 && ConstantUtils.LONTITUDE != Double.MIN_VALUE) {
            BigDecimal bd2 = BigDecimal.valueOf(ConstantUtils.LONTITUDE);
            commonRequest.setLng(bd2.toString());
        } else {
            commonRequest.setLng("");
        }


        // User id and token are added only while an account is logged in.
        if (Utility.getAccount(context) != null) {
            commonRequest.setU_id(Utility.getAccount(context).getUserId());
            commonRequest.setToken(Utility.getAccount(context).getToken());
        }
        try {
            commonRequest.setVer("2.5.3");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		// JSON.toJSON returns an object, and concatenating "" turns it into its JSON text.
		return JSON.toJSON(commonRequest) + "";
	}

	@JavascriptInterface
	public void Call(String tele){
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// The number is appended without encoding; ACTION_DIAL opens the dialer with it filled in
		// but places no call.
		Uri data = Uri.parse("tel:" + tele);
		intent.setData(data);
		context.startActivity(intent);
	}
	@JavascriptInterface
	public void OpenPpdSdk(){
		Utility.awakePPD(activity);
	}
	@JavascriptInterface
	public void ApplyPlatId(String platId){
		// Stored in a static field shared across the app, and each call overwrites the last value.
		ApplicationController.plat_id = platId;
	}
	@JavascriptInterface
	public void countH5Apply(String flag){
		// The event id gets the page's flag appended, so flag "3" gives "ljsq_3".
		DataPointUtils.setUmengBuriedPoint(context,"ljsq_" + flag,"立即申请" + flag);
	}

	@JavascriptInterface
	public void toRecommendPlatList(){
		Intent intent = new Intent(context, IouRecommandListAce.class);
		context.startActivity(intent);

	}

	@JavascriptInterface
	public void setBuriedPointH5(String code){
		// The page's code is used directly as the event id.
		DataPointUtils.setUmengBuriedPoint(context,code,"H5友盟打点:" + code);
	}

	@JavascriptInterface
	public void redirect(String target){
		// A null or empty target is ignored; otherwise RouterActivity receives it under its TARGET
		// key.
		if (!TextUtils.isEmpty(target)) {
			Intent intent = new Intent(activity, RouterActivity.class);
			intent.putExtra(RouterActivity.TARGET, target);
			activity.startActivity(intent);
		}
	}
}
