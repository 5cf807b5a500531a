package com.fenvaza.mill.logic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.NetworkRequest;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.msg.UmengPurePushHelper;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 应用入口：全局状态（初始化配置、加载框、上传凭证）与所有接口请求。
 * 每个请求把参数加上公共信息（common_json，含登录 token）后，以 NetworkRequest 表单 POST 到 URLs 中的一个路径，
 * 回复交给传入的 NetworkHelper。
 */
public class ApplicationController extends Application {

    public static ApplicationController instance;

    /** 友盟推送的设备 token，注册成功后才有值 */
    public static String umengToken;
    /** WebActivity 中正在查看的借款平台 id */
    public static String plat_id = "";

    /** 阿里云 OSS 临时凭证 */
    public static String access_key_id;
    public static String access_key_secret;
    public static String token;
    /** OSS 凭证的过期时间（毫秒） */
    private static long timestamp;

    public String protocol_info;

    private static final String APP_VER = "2.5.3";
    private static final String DEVICE_PREFS = "device_info";

    private RequestQueue requestQueue;
    private Dialog progressDialog;

    // sys/get_sys_data 返回的初始化配置
    private int max_iou_money;
    private int max_iou_patch_money;
    private double max_iou_profit_percent;
    private double max_iou_patch_profit_percent;
    private int min_iou_money;
    private int iou_max_expire_day;
    private int open_iou_p2p_borrower;
    private String open_iou_p2p_borrower_hint;
    private String profit_percent_url;
    private String i_latest_ver;
    private String i_min_ver;
    private String i_latest_ver_beta;
    private String i_min_ver_beta;

    private boolean needUpdate;
    private boolean nextUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片加载（SystemParams 的缓存目录取自它的磁盘缓存）
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                HuijieActivityManager.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                HuijieActivityManager.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HuijieActivityManager.getInstance().popActivity(activity);
            }
        });
        initUmengPush();
    }

    /**
     * 友盟推送：注册拿到设备 token；前台收到消息弹框，点击通知按 msg_event 跳转（UmengPurePushHelper）
     */
    private void initUmengPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                Activity current = HuijieActivityManager.getInstance().getCurrentActivity();
                if (current != null && !current.isFinishing()) {
                    UmengPurePushHelper.showPushDialog(current, msg.extra);
                }
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                UmengPurePushHelper.bindUmengPurePushClickEvent(context, msg, ApplicationController.this);
            }
        });
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                umengToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    // ======================= 加载框 =======================

    public void showProgess(int id, Activity activity) {
        dismissProgess();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = UIUtils.createProgressDialog(id, activity, true);
        progressDialog.show();
    }

    public void dismissProgess() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // 所在页面已销毁
            }
            progressDialog = null;
        }
    }

    // ======================= 全局配置 =======================

    public static long getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(long timestamp) {
        ApplicationController.timestamp = timestamp;
    }

    public static void setAccess_key_id(String access_key_id) {
        ApplicationController.access_key_id = access_key_id;
    }

    public static void setAccess_key_secret(String access_key_secret) {
        ApplicationController.access_key_secret = access_key_secret;
    }

    public static void setToken(String token) {
        ApplicationController.token = token;
    }

    public void setMax_iou_money(int max_iou_money) {
        this.max_iou_money = max_iou_money;
    }

    public void setMax_iou_patch_money(int max_iou_patch_money) {
        this.max_iou_patch_money = max_iou_patch_money;
    }

    public void setMax_iou_profit_percent(double max_iou_profit_percent) {
        this.max_iou_profit_percent = max_iou_profit_percent;
    }

    public void setMax_iou_patch_profit_percent(double max_iou_patch_profit_percent) {
        this.max_iou_patch_profit_percent = max_iou_patch_profit_percent;
    }

    public void setMin_iou_money(int min_iou_money) {
        this.min_iou_money = min_iou_money;
    }

    public int getIou_max_expire_day() {
        return iou_max_expire_day;
    }

    public void setIou_max_expire_day(int iou_max_expire_day) {
        this.iou_max_expire_day = iou_max_expire_day;
    }

    public int getOpen_iou_p2p_borrower() {
        return open_iou_p2p_borrower;
    }

    public void setOpen_iou_p2p_borrower(int open_iou_p2p_borrower) {
        this.open_iou_p2p_borrower = open_iou_p2p_borrower;
    }

    public String getOpen_iou_p2p_borrower_hint() {
        return open_iou_p2p_borrower_hint;
    }

    public void setOpen_iou_p2p_borrower_hint(String open_iou_p2p_borrower_hint) {
        this.open_iou_p2p_borrower_hint = open_iou_p2p_borrower_hint;
    }

    public void setProfit_percent_url(String profit_percent_url) {
        this.profit_percent_url = profit_percent_url;
    }

    public String getI_latest_ver() {
        return i_latest_ver;
    }

    public void setI_latest_ver(String i_latest_ver) {
        this.i_latest_ver = i_latest_ver;
    }

    public void setI_min_ver(String i_min_ver) {
        this.i_min_ver = i_min_ver;
    }

    public String getI_latest_ver_beta() {
        return i_latest_ver_beta;
    }

    public void setI_latest_ver_beta(String i_latest_ver_beta) {
        this.i_latest_ver_beta = i_latest_ver_beta;
    }

    public void setI_min_ver_beta(String i_min_ver_beta) {
        this.i_min_ver_beta = i_min_ver_beta;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(boolean nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    // ======================= 设备与公共参数 =======================

    /**
     * 渠道号：清单 meta-data UMENG_CHANNEL，未配置时为 "official"
     */
    public String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 取默认渠道
        }
        return "official";
    }

    /**
     * 设备号：ANDROID_ID，取不到时生成一个并保存
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /**
     * 公共参数 common_json：渠道、设备、平台、时间、包名、机型、位置、登录用户与 token、版本
     */
    public void addCommonInfo(Map<String, String> params, Context context) {
        JSONObject common = new JSONObject();
        common.put("c_id", getChannelId(context));
        common.put("d_id", getDeviceId(context));
        common.put("p", "a");
        common.put("timestemp", System.currentTimeMillis() + "");
        common.put("from", getPackageName());
        if (!TextUtils.isEmpty(DensityUtils.getIndustrial())) {
            common.put("d_bd", DensityUtils.getIndustrial());
        }
        if (!TextUtils.isEmpty(DensityUtils.getModel())) {
            common.put("d_ml", DensityUtils.getModel());
        }
        common.put("lat", hasLoc(ConstantUtils.LATITUDE) ? BigDecimal.valueOf(ConstantUtils.LATITUDE).toString() : "");
        common.put("lng", hasLoc(ConstantUtils.LONTITUDE) ? BigDecimal.valueOf(ConstantUtils.LONTITUDE).toString() : "");
        Account account = Utility.getAccount(context);
        if (account != null) {
            common.put("u_id", account.getUserId());
            common.put("token", account.getToken());
        }
        common.put("ver", APP_VER);
        params.put("common_json", common.toJSONString());
    }

    private static boolean hasLoc(double value) {
        return value != 0 && value != Double.MIN_VALUE;
    }

    // ======================= 发送 =======================

    private Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    private void send(Context context, String path, NetworkHelper<ResponseBean> helper, Map<String, String> params) {
        addCommonInfo(params, context == null ? this : context);
        getRequestQueue().add(new NetworkRequest(path, helper, helper, params));
    }

    /** 带加载框的请求（回复后由页面或 onResume 关闭，出错时由 NetworkHelper 关闭） */
    private void sendWithProgress(Context context, String path, NetworkHelper<ResponseBean> helper, Map<String, String> params, boolean showProgress) {
        if (showProgress && context instanceof Activity) {
            showProgess(-1, (Activity) context);
        }
        send(context, path, helper, params);
    }

    // ======================= 账户 =======================

    public void sendGetTimeStampRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.Get_Time_Stamp, helper, params());
    }

    /**
     * 获取验证码（先取服务器时间戳）；type：1 注册 2 重置密码 3 绑定手机 8 登录
     */
    public void sendReVerificationVRequest(NetworkHelper<ResponseBean> helper, Activity activity, String sendType, String email,
                                           String mobile, String type, String bankCard, String idCard, String timestamp) {
        send(activity, URLs.Get_Verification_CodeV, helper, params("send_type", sendType, "email", email, "mobile", mobile,
                "type", type, "bank_card", bankCard, "id_card", idCard, "timestamp", timestamp));
    }

    public void sendReVerificationBeforeRequest(NetworkHelper<ResponseBean> helper, Activity activity, String sendType, String email,
                                                String mobile, String type, String bankCard, String idCard) {
        send(activity, URLs.GET_VERIFICATION_CODE, helper, params("send_type", sendType, "email", email, "mobile", mobile,
                "type", type, "bank_card", bankCard, "id_card", idCard));
    }

    /**
     * 登录：loginType "1" 密码登录，"7" 短信验证码登录
     */
    public void sendLoginInRequest(Activity activity, NetworkHelper<ResponseBean> helper, String mobile, String loginType, String password, String code) {
        sendWithProgress(activity, URLs.LOGIN_IN, helper, params("mobile", mobile, "login_type", loginType, "password", password, "code", code), true);
    }

    public void sendLoginOutRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.LOGIN_OUT, helper, params());
    }

    public void sendRegisterRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile, String code, String nickName,
                                    String password, String registerType) {
        sendWithProgress(activity, URLs.REGISTER, helper, params("mobile", mobile, "code", code, "nick_name", nickName,
                "password", password, "register_type", registerType), true);
    }

    public void sendForgetPasswordRequest(Activity activity, NetworkHelper<ResponseBean> helper, String code, String password,
                                          String password2, String mobile) {
        sendWithProgress(activity, URLs.FORGET_PASSWORD, helper, params("code", code, "password", password, "password2", password2,
                "mobile", mobile), true);
    }

    /**
     * 微信新用户绑定手机号（注册）
     */
    public void sendBindMobileRequest(NetworkHelper<ResponseBean> helper, Activity activity, String mobile, String code, String unionId,
                                      String accessToken, String openId) {
        sendWithProgress(activity, URLs.REGISTER, helper, params("mobile", mobile, "code", code, "union_id", unionId,
                "access_token", accessToken, "open_id", openId, "register_type", "2"), true);
    }

    public void sendBindDeviceTokenRequest(Activity activity, NetworkHelper<ResponseBean> helper, String deviceToken) {
        send(activity, URLs.LOOP_BIND_DEVICE_TOKEN, helper, params("device_token", deviceToken));
    }

    public void sendBindDeviceTokenRequestBeforeLogin(Activity activity, NetworkHelper<ResponseBean> helper, String deviceToken) {
        send(activity, URLs.BIND_DEVICE_TOKEN_BEFORE_LOGIN, helper, params("device_token", deviceToken));
    }

    /** 微信接口：用授权 code 换 access_token（不带公共参数） */
    public void sendWeChatToken(NetworkHelper<ResponseBean> helper, String code) {
        getRequestQueue().add(new NetworkRequest(URLs.WECHAT_TOKEN, helper, helper, params("appid", SystemParams.WECHAT_APPID,
                "secret", SystemParams.WECHAT_APP_SECRET, "code", code, "grant_type", "authorization_code")));
    }

    public void sendWeChatUserInfo(NetworkHelper<ResponseBean> helper, String accessToken, String openId) {
        getRequestQueue().add(new NetworkRequest(URLs.WECHAT_USERINFO, helper, helper, params("access_token", accessToken,
                "openid", openId)));
    }

    /** 微信登录（login_type "2"） */
    public void sendbindIden(NetworkHelper<ResponseBean> helper, Activity activity, String unionId, String openId, String accessToken) {
        send(activity, URLs.LOGIN_IN, helper, params("login_type", "2", "union_id", unionId, "open_id", openId,
                "access_token", accessToken));
    }

    public void sendUserInfor(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.USERINFOR, helper, params());
    }

    public void sendReviceHeadNick(Context context, NetworkHelper<ResponseBean> helper, String nickName, String headPic) {
        send(context, URLs.REVIC_ENICK_HEAD, helper, params("nick_name", nickName, "head_pic", headPic));
    }

    public void OssToken(Context context, NetworkHelper<ResponseBean> helper) {
        send(context, URLs.OSSTOKEN, helper, params());
    }

    public void sendInitRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
        send(activity, URLs.INIT, helper, params());
    }

    public void getTabbarLayout(NetworkHelper<ResponseBean> helper, Activity activity) {
        send(activity, URLs.GET_TABBAR_LAYOUT, helper, params());
    }

    // ======================= 首页模块 =======================

    public void getModuleList(NetworkHelper<ResponseBean> helper, Context context, int tabId) {
        send(context, URLs.GET_MODULE_LIST, helper, params("tab_id", String.valueOf(tabId)));
    }

    public void getMyModuleList(NetworkHelper<ResponseBean> helper, Context context) {
        send(context, URLs.GET_MY_MODULE_LIST, helper, params());
    }

    public void sendGetDailyActivityRequest(NetworkHelper<ResponseBean> helper, Context context) {
        send(context, URLs.GET_DAILY_ACTIVITY, helper, params());
    }

    public void getBannerNormal(NetworkHelper<ResponseBean> helper, Context context, Module.ModuleParam moduleParam) {
        send(context, URLs.GET_BANNER_NORMAL, helper, params("act_id", moduleParam == null ? "" : String.valueOf(moduleParam.actId)));
    }

    public void getBannerSmall(NetworkHelper<ResponseBean> helper, Context context, Module.ModuleParam moduleParam) {
        send(context, URLs.GET_BANNER_SMALL, helper, params("act_id", moduleParam == null ? "" : String.valueOf(moduleParam.actId)));
    }

    public void getCreditCardIntro(NetworkHelper<ResponseBean> helper, Context context, int startRow, int pageSize) {
        send(context, URLs.GET_CREDIT_CARD_INTRO, helper, page(startRow, pageSize));
    }

    public void getLoanIntro(NetworkHelper<ResponseBean> helper, Context context, int startRow, int pageSize) {
        send(context, URLs.GET_LOAN_INTRO, helper, page(startRow, pageSize));
    }

    public void getNoticeBoard(NetworkHelper<ResponseBean> helper, Context context) {
        send(context, URLs.GET_NOTICE_BOARD, helper, params());
    }

    public void getRecommends(NetworkHelper<ResponseBean> helper, Context context) {
        send(context, URLs.GET_RECOMMENDS, helper, params());
    }

    public void getActivityNews(Context context, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String type) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("type", type == null ? "" : type);
        send(context, URLs.GET_ACTIVITY_NEWS, helper, map);
    }

    public void getActivityNewsDetail(Context context, NetworkHelper<ResponseBean> helper, int id) {
        send(context, URLs.GET_ACTIVITY_NEWS_DETAIL, helper, params("id", String.valueOf(id)));
    }

    public void sendMsgCountRequest(Context context, NetworkHelper<ResponseBean> helper) {
        send(context, URLs.GET_UNFINISH_MSG_COUNT, helper, params());
    }

    public void sendGetStaticContentRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
        send(activity, URLs.GET_STATIC_CONTENTS, helper, params());
    }

    public void sendFindRecommends(NetworkHelper<ResponseBean> helper, Activity activity) {
        send(activity, URLs.FIND_RECOMMENDS, helper, params());
    }

    private Map<String, String> page(int startRow, int pageSize) {
        return params("start_row", String.valueOf(startRow), "page_size", String.valueOf(pageSize));
    }

    // ======================= 借款平台与还款计划 =======================

    public void sendLoanPlatform(Context context, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String type,
                                 String identityId, String city) {
        Map<String, String> map = page(startRow, pageSize);
        map.putAll(params("type", type, "identity_id", identityId, "city", city));
        send(context, URLs.LOANCOMPANYPLATFROMS, helper, map);
    }

    public void getPartList(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.IOURECOMMANDLIST, helper, params());
    }

    public void getListFilter(Context context, NetworkHelper<ResponseBean> helper) {
        send(context, URLs.GETLISTFILTER, helper, params());
    }

    public void sendRecommandLoanPlatform(Context context, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String amountId,
                                          String identityId, String city) {
        Map<String, String> map = page(startRow, pageSize);
        map.putAll(params("amount_id", amountId, "identity_id", identityId, "city", city));
        send(context, URLs.LOANRECOMPANYPLATFROMS, helper, map);
    }

    public void helpReconmmend(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.HELPRECOMMEND, helper, params());
    }

    public void sendPlanFromApplyRequest(Activity activity, NetworkHelper<ResponseBean> helper, String lpId, int startRow, int pageSize,
                                         String status) {
        Map<String, String> map = page(startRow, pageSize);
        map.putAll(params("lp_id", lpId, "status", status));
        send(activity, URLs.PLATFROM_DATA, helper, map);
    }

    public void sendGetApplyRecommendRequest(NetworkHelper<ResponseBean> helper, Context context, int startRow) {
        send(context, URLs.GET_APPLY_RECOMMEND, helper, params("start_row", String.valueOf(startRow)));
    }

    public void sendCreateApplyRequest(Context context, NetworkHelper<ResponseBean> helper, String lpId) {
        send(context, URLs.CREATE_PLAT, helper, params("lp_id", lpId));
    }

    public void sendPlatDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String id) {
        sendWithProgress(activity, URLs.PLAT_DETAIL, helper, params("id", id), true);
    }

    /** 修改借款申请记录的状态：2 已到账 3 未借到 4 已还清 */
    public void sendModifyApplyStatusRequest(Activity activity, NetworkHelper<ResponseBean> helper, String id, String applyStatus) {
        sendWithProgress(activity, URLs.MODIFY_STATUS, helper, params("id", id, "apply_status", applyStatus), true);
    }

    public void getRepaymentIn(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.Repayment_Plan_In, helper, params());
    }

    public void sendRepayment(Activity activity, NetworkHelper<ResponseBean> helper, String id, String amount, String period,
                              String repayDate, String periodAmount, String periodType) {
        sendWithProgress(activity, URLs.Repayment_Plan, helper, params("id", id, "amount", amount, "period", period,
                "repay_date", repayDate, "period_amount", periodAmount, "period_type", periodType), true);
    }

    public void getRepaymentDetails(Activity activity, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String id) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("id", id == null ? "" : id);
        send(activity, URLs.Repayment_Details, helper, map);
    }

    public void sendRepaymentDetailsClear(Activity activity, NetworkHelper<ResponseBean> helper, String id) {
        send(activity, URLs.Repayment_Details_Clear, helper, params("id", id));
    }

    public void sendRepaymentPush(Activity activity, NetworkHelper<ResponseBean> helper, boolean ifPush) {
        send(activity, URLs.Repayment_Push, helper, params("if_push_schedule", ifPush ? "1" : "0"));
    }

    // ======================= 认证与信用资料 =======================

    public void getCreditListRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type) {
        send(activity, URLs.GETUSERCREDIT, helper, params("type", type));
    }

    public void getUserCreditListRequest(Activity activity, NetworkHelper<ResponseBean> helper, String jobIdentity) {
        send(activity, URLs.GET_USER_CREDIT_INFO, helper, params("job_identity", jobIdentity));
    }

    public void getCreditDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String userId, String type) {
        send(activity, URLs.GETUSERCREDITDETAIL, helper, params("user_id", userId, "type", type));
    }

    public void sendCreditImageRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type, String value, List<String> images) {
        send(activity, URLs.SENDCREDITIMAGE, helper, params("type", type, "value", value, "images", images == null ? "[]" : JSON.toJSONString(images)));
    }

    public void sendJudgeAuthPay(Context context, NetworkHelper<ResponseBean> helper) {
        send(context, URLs.JUDGE_AUTH_WAY, helper, params());
    }

    public void getZhiMaAuthorize(NetworkHelper<ResponseBean> helper, Context context, String payTxId, String name, String idCard) {
        send(context, URLs.ZHIMAAU, helper, params("pay_tx_id", payTxId, "name", name, "id_card", idCard));
    }

    public void sendNewGetZhiMaAuth(NetworkHelper<ResponseBean> helper, Context context, String payTxId, String name, String idCard) {
        send(context, URLs.NEW_GET_ZHIMA_AUTH_PARAMS, helper, params("pay_tx_id", payTxId, "name", name, "id_card", idCard));
    }

    public void getShiMingAuthorize(NetworkHelper<ResponseBean> helper, Activity activity, String name, String idCard) {
        sendWithProgress(activity, URLs.SHIMINGAU, helper, params("name", name, "id_card", idCard), true);
    }

    /** 芝麻授权回调：把 SDK 返回的 params / sign 交给服务器 */
    public void getZhiMaScore(NetworkHelper<ResponseBean> helper, Context context, String params, String sign) {
        send(context, URLs.ZHIMACALLBACK, helper, params("params", params, "sign", sign));
    }

    public void getCreditZhiMaDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String userId) {
        send(activity, URLs.GETZHIMASCORE, helper, params("user_id", userId));
    }

    public void sendzhiMaCreditImageRequest(Activity activity, NetworkHelper<ResponseBean> helper, List<String> images, String score) {
        send(activity, URLs.SENDZHIMACREDITIMAGE, helper, params("images", images == null ? "[]" : JSON.toJSONString(images), "score", score));
    }

    public void sendconfiguration(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.CONFIGURATION, helper, params());
    }

    public void sendOtherInforDetail(Context context, NetworkHelper<ResponseBean> helper, String userId) {
        send(context, URLs.OTHERINFDETAIL, helper, params("user_id", userId));
    }

    public void sendGetPayOrderRequest(Context context, NetworkHelper<ResponseBean> helper, String orderType, String goodsId) {
        send(context, URLs.GET_PAY_ORDER, helper, params("order_type", orderType, "goods_id", goodsId));
    }

    // ======================= 借款订单（公开单） =======================

    public void sendPublicConfigRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
        send(activity, URLs.PUBLIC_CONFIG, helper, params());
    }

    public void sendCreatePublicIourRequest(Activity activity, NetworkHelper<ResponseBean> helper, String reason, String moneyCode,
                                            String timeCode, String province, String city, String district, String description) {
        sendWithProgress(activity, URLs.CREATE_PUBLIC_NOLENDER, helper, params("reason", reason, "money_code", moneyCode,
                "time_code", timeCode, "province", province, "city", city, "district", district, "description", description), true);
    }

    public void sendNewCreatePublicIourRequest(Activity activity, NetworkHelper<ResponseBean> helper, String reason, String money,
                                               String timeLimit, String city, String realName, String idCard,
                                               Map<String, String> credit, String jobIdentity) {
        sendWithProgress(activity, URLs.NEW_CREATE_PUBLIC_NOLENDER, helper, params("reason", reason, "money", money,
                "time_limit", timeLimit, "city", city, "real_name", realName, "id_card", idCard,
                "credit_info", credit == null ? "{}" : JSON.toJSONString(credit), "job_identity", jobIdentity), true);
    }

    public void sendIfCanPublish(NetworkHelper<ResponseBean> helper, Context context) {
        send(context, URLs.IF_CAN_PUBLISH, helper, params());
    }

    public void sendFindNearbyRequest(NetworkHelper<ResponseBean> helper, Context context, String lng, String lat, int type) {
        send(context, URLs.FIND_NEARBY, helper, params("lng", lng, "lat", lat, "type", String.valueOf(type)));
    }

    /** 信贷广场列表；city 为逗号分隔的城市，空表示全国 */
    public void sendFindSquareLoanOrdersRequest(NetworkHelper<ResponseBean> helper, Context context, int startRow, int pageSize, String city) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("city", city == null ? "" : city);
        send(context, URLs.PUBLIC_ORDERS, helper, map);
    }

    public void sendGetLoanOrderDetailNewRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
        send(activity, URLs.GET_LOAN_ORDER_DETAIL_NEW, helper, params("id", id));
    }

    public void sendGetManagerLoanOrderDetailNewRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
        send(activity, URLs.GET_MANAGER_LOAN_ORDER_DETAIL_NEW, helper, params("id", id));
    }

    public void sendGetManageCollectRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
        send(activity, URLs.GET_MANAGE_COLLECT, helper, params("id", id));
    }

    public void sendMarkOrder(NetworkHelper<ResponseBean> helper, Activity activity, String id, boolean mark) {
        send(activity, URLs.MARK_ORDER, helper, params("id", id, "mark", mark ? "1" : "0"));
    }

    public void sendGetPresentConfig(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.GET_PRESENT_CONFIG, helper, params());
    }

    public void sendPublicIouModifyUpDownRequest(NetworkHelper<ResponseBean> helper, String id, String createUserId, int presCode,
                                                 int operationStatus, Activity activity) {
        send(activity, URLs.PUBLIC_IOUS_MODIFY_UP_DOWN, helper, params("id", id, "create_user_id", createUserId,
                "pres_code", String.valueOf(presCode), "operation_status", String.valueOf(operationStatus)));
    }

    public void sendPublicIouModifyUpDownRequest(NetworkHelper<ResponseBean> helper, String id, String createUserId, int presCode,
                                                 int infoPresCode, int operationStatus, Activity activity) {
        send(activity, URLs.PUBLIC_IOUS_MODIFY_UP_DOWN, helper, params("id", id, "create_user_id", createUserId,
                "pres_code", String.valueOf(presCode), "info_pres_code", String.valueOf(infoPresCode),
                "operation_status", String.valueOf(operationStatus)));
    }

    public void sendModifyPushSettingsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String ifPush, String city,
                                              boolean showProgress) {
        sendWithProgress(activity, URLs.MODIFY_PUSH_SETTINGS, helper, params("if_push", ifPush, "city", city), showProgress);
    }

    // ======================= 信贷经理 =======================

    public void getManagerDetailRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type) {
        send(activity, URLs.GETMANAGERDETAIL, helper, params("type", type));
    }

    public void sendCreditManagersRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type, String value, List<String> images) {
        send(activity, URLs.Credit_Commit, helper, params("type", type, "value", value, "images", images == null ? "[]" : JSON.toJSONString(images)));
    }

    public void sendCreditManager(Activity activity, NetworkHelper<ResponseBean> helper, String applyType) {
        send(activity, URLs.Credir_Manager, helper, params("apply_type", applyType));
    }

    public void getManagerSubmitRequest(Activity activity, NetworkHelper<ResponseBean> helper, String applyType) {
        sendWithProgress(activity, URLs.GETMANAGERSUBMIT, helper, params("apply_type", applyType), true);
    }

    public void sendGetServiceStatusRequest(Activity activity, NetworkHelper<ResponseBean> helper, boolean showProgress) {
        sendWithProgress(activity, URLs.GET_MEMBER_SERVICE_STATUS, helper, params(), showProgress);
    }

    public void sendFindPaidGoodsListRequest(Activity activity, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, int goodsType,
                                             boolean showProgress) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("goods_type", String.valueOf(goodsType));
        sendWithProgress(activity, URLs.FIND_PAID_GOODS_LIST, helper, map, showProgress);
    }

    public void sendFindPaidGoodsHistoryRequest(Context context, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, int goodsType,
                                                boolean showProgress) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("goods_type", String.valueOf(goodsType));
        sendWithProgress(context, URLs.FIND_PAID_GOODS_HISTORY, helper, map, showProgress);
    }

    public void sendFindPaidOrderListRequest(Context context, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String orderType) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("order_type", orderType == null ? "" : orderType);
        send(context, URLs.FIND_PAID_ORDER_LIST, helper, map);
    }

    public void getFollowRequest(Activity activity, NetworkHelper<ResponseBean> helper, String id) {
        send(activity, URLs.GETFOLLOWDETAILS, helper, params("id", id));
    }

    public void sendAddTrack(Activity activity, NetworkHelper<ResponseBean> helper, String id, int status, String content) {
        sendWithProgress(activity, URLs.ADD_TRACK, helper, params("id", id, "status", String.valueOf(status), "content", content), true);
    }

    public void sendCreditManagerRequest(NetworkHelper<ResponseBean> helper, Activity activity, int pageSize, int startRow) {
        send(activity, URLs.Credit_Manager, helper, page(startRow, pageSize));
    }

    // ======================= 好友与消息 =======================

    public void sendProfile(Activity activity, NetworkHelper<ResponseBean> helper, String uid) {
        send(activity, URLs.SENDPROFILE, helper, params("uid", uid));
    }

    public void sendDetailShow(Activity activity, NetworkHelper<ResponseBean> helper, String uid) {
        send(activity, URLs.SENDDETAILSHOW, helper, params("uid", uid));
    }

    public void sendFindOtherRequest(NetworkHelper<ResponseBean> helper, Activity activity, String uid) {
        send(activity, URLs.FIND_OTHERS_PROFITS, helper, params("uid", uid));
    }

    public void sendFriendOptRequest(Activity activity, NetworkHelper<ResponseBean> helper, String uid, String optType, String status,
                                     String content) {
        send(activity, URLs.FRIEND_OPT, helper, params("uid", uid, "opt_type", optType, "status", status, "content", content));
    }

    public void sendAddBlackList(Activity activity, NetworkHelper<ResponseBean> helper, String uid) {
        send(activity, URLs.Add_Black_List, helper, params("uid", uid));
    }

    public void sendRemoveBlackList(Activity activity, NetworkHelper<ResponseBean> helper, String uid) {
        send(activity, URLs.Remove_Black_List, helper, params("uid", uid));
    }

    public void sendBlackListRequest(NetworkHelper<ResponseBean> helper, Activity activity, int pageSize, int startRow) {
        send(activity, URLs.Black_List, helper, page(startRow, pageSize));
    }

    public void getIsChat(NetworkHelper<ResponseBean> helper, Context context, String uid) {
        send(context, URLs.IS_CHAT, helper, params("uid", uid));
    }

    public void sendRemarkName(Activity activity, NetworkHelper<ResponseBean> helper, String uid, String noteName) {
        send(activity, URLs.Add_Remark, helper, params("uid", uid, "note_name", noteName));
    }

    public void sendGetSysMsgRequest(NetworkHelper<ResponseBean> helper, Activity activity, String msgType, int pageSize, int startRow) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("msg_type", msgType == null ? "" : msgType);
        send(activity, URLs.LOOP_SYSMSG, helper, map);
    }

    public void sendModifyMsgRequest(NetworkHelper<ResponseBean> helper, Activity activity, String msgType) {
        send(activity, URLs.MODIFY_ALL_MSG, helper, params("msg_type", msgType));
    }

    public void sendModifyMsgReadRequest(NetworkHelper<ResponseBean> helper, Context context, String id, String type) {
        send(context, URLs.MODIFY_MSG_FLAG, helper, params("id", id, "type", type));
    }

    // ======================= 旧版列表与埋点 =======================

    public void sendFindBillsPagerequest(Activity activity, NetworkHelper<ResponseBean> helper, int billType, int startRow, int pageSize,
                                         boolean showProgress) {
        Map<String, String> map = page(startRow, pageSize);
        map.put("bill_type", String.valueOf(billType));
        sendWithProgress(activity, URLs.FIND_BILLS, helper, map, showProgress);
    }

    public void sendFindIouListPagerequest(Activity activity, DataRequest<ResponseBean> request, int type, int startRow, int pageSize,
                                           boolean showProgress) {
        if (showProgress) {
            showProgess(-1, activity);
        }
        Map<String, String> map = page(startRow, pageSize);
        map.put("type", String.valueOf(type));
        addCommonInfo(map, activity);
        getRequestQueue().add(new NetworkRequest(URLs.FIND_IOU_LIST_PAGE, request, request, map));
    }

    public void sendBuriedPointRequest(Context context, NetworkHelper<ResponseBean> helper, String url) {
        send(context, URLs.CREATE_BURIED_POINT, helper, params("url", url));
    }

    // ======================= 旧版页面（ver=1.2.0） =======================
    // 回复由 LegacyNetworkHelper / IouListRequest 改写成旧版页面比较用的地址

    /** 旧版 DataRequest 监听者的请求 */
    private void send(Activity activity, String path, DataRequest<ResponseBean> request, Map<String, String> params) {
        addCommonInfo(params, activity);
        getRequestQueue().add(new NetworkRequest(path, request, request, params));
    }

    public void sendBankListRequest(DataRequest<ResponseBean> request, Activity activity) {
        send(activity, URLs.FIND_BANK_CARDS, request, params());
    }

    public void sendModifyDefaultBankRequest(DataRequest<ResponseBean> request, Activity activity, String bankId) {
        send(activity, URLs.MODIFY_DEFAULT_BANK_CARD, request, params("id", bankId));
    }

    /** 解绑银行卡，payPwd 为交易密码的 MD5 */
    public void sendRemoveBankRequest(DataRequest<ResponseBean> request, Activity activity, String bankId, String payPwd) {
        send(activity, URLs.REMOVE_BANK, request, params("id", bankId, "pay_pwd", payPwd));
    }

    /** 校验交易密码（md5），回复的 result 为修改或找回时用的凭证 */
    public void sendVerifyPayPwdRequest(Activity activity, DataRequest<ResponseBean> request, String payPwd) {
        send(activity, URLs.VERIFITY_PAY_PASSWORD, request, params("pay_pwd", payPwd));
    }

    public void sendCreatePayPwdRequest(Activity activity, DataRequest<ResponseBean> request, String payPwd) {
        send(activity, URLs.CREATE_PAY_PASSWORD, request, params("pay_pwd", payPwd));
    }

    /** 修改交易密码：token 为校验原密码得到的凭证 */
    public void sendModifyPayPwdRequest(Activity activity, DataRequest<ResponseBean> request, String token, String payPwd) {
        send(activity, URLs.MODIFY_PAY_PASSWORD, request, params("token", token, "pay_pwd", payPwd));
    }

    /** 找回交易密码：token 为验证码与身份证校验得到的凭证 */
    public void sendResetPayPwdRequest(Activity activity, DataRequest<ResponseBean> request, String token, String payPwd) {
        send(activity, URLs.FORGET_PAY_PASSWORD, request, params("token", token, "pay_pwd", payPwd));
    }

    /** 创建没有出借人的借款请求（点对点） */
    public void sendCreateNolenderRequest(Activity activity, NetworkHelper<ResponseBean> helper, String money, String reason,
                                          int expireDays, String profitPercent, String memo) {
        sendWithProgress(activity, URLs.CREATE_NOLENDER, helper, params("money", money, "reason", reason,
                "expire_days", String.valueOf(expireDays), "profit_percent", profitPercent, "memo", memo), true);
    }

    /** 向好友借款：把好友设为借款请求的出借人 */
    public void sendLendRequest(Activity activity, NetworkHelper<ResponseBean> helper, String iouId, String friendId, String payPwd) {
        sendWithProgress(activity, URLs.CREATE_ADD_LENDER, helper, params("iou_id", iouId, "user_id", friendId, "pay_pwd", payPwd), true);
    }

    public void sendGetIousDetailRequest(NetworkHelper<ResponseBean> helper, String iouId, String createUserId, Activity activity) {
        send(activity, URLs.GET_IOUS_DETAIL, helper, params("id", iouId, "create_user_id", createUserId));
    }

    public void sendVerifyPayPwdRequest(Activity activity, NetworkHelper<ResponseBean> helper, String payPwd) {
        sendWithProgress(activity, URLs.VERIFITY_PAY_PASSWORD, helper, params("pay_pwd", payPwd), true);
    }

    /** 借条放入废纸篓（撤销） */
    public void sendModifyWastePaperBasketRequest(Activity activity, NetworkHelper<ResponseBean> helper, String iouId) {
        send(activity, URLs.MODIFY_WASTE_PAPER_BASKET, helper, params("id", iouId));
    }

    public void sendFindWasteIousRequest(NetworkHelper<ResponseBean> helper, Activity activity, int startRow, int pageSize,
                                         boolean showProgress) {
        sendWithProgress(activity, URLs.FIND_WASTE, helper, page(startRow, pageSize), showProgress);
    }

    public void sendGetInstalmentDetailRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
        send(activity, URLs.TURN_STAGES_DETAIL, helper, params("id", id));
    }

    /** 彻底删除废纸篓中的借条 */
    public void sendRemoveIouNewsRequest(NetworkHelper<ResponseBean> helper, Activity activity, String id) {
        send(activity, URLs.REMOVE_IOU, helper, params("id", id));
    }

    /** 上传通讯录：addr_books 为 [{addr_book_name, mobile_phone1}] */
    public void sendCreateAddrBookRequest(NetworkHelper<ResponseBean> helper, Activity activity, List<NewAddressBookRequest> books) {
        send(activity, URLs.ADDRESS, helper, params("addr_books", books == null ? "[]" : JSON.toJSONString(books)));
    }

    public void sendFriendListRequest(Activity activity, NetworkHelper<ResponseBean> helper, boolean showProgress) {
        sendWithProgress(activity, URLs.LIST_FRIEND, helper, params(), showProgress);
    }

    public void sendListAddrBookFriendRequest(Activity activity, NetworkHelper<ResponseBean> helper, String type) {
        send(activity, URLs.LIST_ADDR_BOOK_FRIEND, helper, params("type", type));
    }

    public void sendFindSearchFreindsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String name) {
        sendWithProgress(activity, URLs.FIND_SEARCH_FREINDS, helper, params("name", name), true);
    }

    public void sendModifyUserRequest(Activity activity, NetworkHelper<ResponseBean> helper, String email) {
        sendWithProgress(activity, URLs.MODIFY_USER, helper, params("email_address", email), true);
    }

    public void sendFindMenusRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.FIND_MENUS, helper, params());
    }

    /** 我的红包 */
    public void sendFindMyselfsRequest(Activity activity, NetworkHelper<ResponseBean> helper, int startRow, int pageSize,
                                       boolean showProgress) {
        sendWithProgress(activity, URLs.FIND_MYSELFS, helper, page(startRow, pageSize), showProgress);
    }

    /** 付款时可用的红包 */
    public void sendFindTransfersRequest(Activity activity, NetworkHelper<ResponseBean> helper, int startRow, int pageSize, String pIouId,
                                         String cIouId, String billId, String operateType, boolean showProgress) {
        Map<String, String> map = page(startRow, pageSize);
        map.putAll(params("p_iou_id", pIouId, "c_iou_id", cIouId, "bill_id", billId, "operate_type", operateType));
        sendWithProgress(activity, URLs.FIND_TRANSFERS, helper, map, showProgress);
    }

    public void sendCreateCashEnvelopeConfigRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
        send(activity, URLs.CREATE_CASHENVELOPE_CONFIG, helper, params());
    }

    /** 发红包（扣款），friendId 为收红包的好友 */
    public void sendCreateDeductRequest(Activity activity, NetworkHelper<ResponseBean> helper, String friendId, String money,
                                        String message, String paymentCode, String payPwd) {
        sendWithProgress(activity, URLs.CREATE_DEDUCT, helper, params("friend_id", friendId, "money", money, "message", message,
                "payment_code", paymentCode, "pay_pwd", payPwd), true);
    }

    /** 支付借条的感恩红包 */
    public void sendCreateRedpackDeductRequest(Activity activity, NetworkHelper<ResponseBean> helper, String iouId, String paymentCode,
                                               String payPwd) {
        sendWithProgress(activity, URLs.CREATE_REDPACK_DEDUCT, helper, params("id", iouId, "payment_code", paymentCode,
                "pay_pwd", payPwd), true);
    }

    /** 支持的支付方式；operateType 说明付款的用途（如 8 出借、10 红包、11 感恩红包、13 还款） */
    public void sendFindSuppPaymentsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String pIouId, String billId,
                                            String cIouId, String operateType) {
        sendWithProgress(activity, URLs.FIND_SUPP_PAYMENTS, helper, params("p_iou_id", pIouId, "bill_id", billId,
                "c_iou_id", cIouId, "operate_type", operateType), true);
    }

    /** 银行卡快捷支付：获取短信验证码与银联流水号 */
    public void sendGetTransferCodeRequest(Activity activity, NetworkHelper<ResponseBean> helper, String money, String bankId,
                                           String bankCardEnd, String paymentCode, String transferNum, String pIouId,
                                           String billId, String cIouId, String operateType) {
        send(activity, URLs.GET_TRANSFER_CODE, helper, params("money", money, "bank_id", bankId, "bank_card", bankCardEnd,
                "payment_code", paymentCode, "transfer_num", transferNum, "p_iou_id", pIouId, "bill_id", billId,
                "c_iou_id", cIouId, "operate_type", operateType));
    }

    /** 转账（出借、还款等），paymentCode 为支付方式 */
    public void sendIouTransferRequest(Activity activity, NetworkHelper<ResponseBean> helper, String bankId, String bankCardEnd,
                                       String bankCardName, String money, String operateType, String pIouId, String billId,
                                       String cIouId, String code, String payPwd, String paymentCode, String transferNum,
                                       String serialNumber, String thirdOrderId, String thirdLocalId, String base64) {
        sendWithProgress(activity, URLs.IOU_TRANSFER, helper, params("bank_id", bankId, "bank_card", bankCardEnd,
                "bank_card_name", bankCardName, "money", money, "operate_type", operateType, "p_iou_id", pIouId,
                "bill_id", billId, "c_iou_id", cIouId, "code", code, "pay_pwd", payPwd, "payment_code", paymentCode,
                "transfer_num", transferNum, "serial_number", serialNumber, "third_order_id", thirdOrderId,
                "third_local_id", thirdLocalId, "base64", base64), true);
    }

    /** 打款到第三方平台账户 */
    public void sendCreateTransferThirdRequest(Activity activity, NetworkHelper<ResponseBean> helper, String accountNumber,
                                               String accountName, String thirdOrderId, String thirdLocalId, String platformType,
                                               String iouId, String operateType, String payPwd) {
        sendWithProgress(activity, URLs.CREATE_TRANSFER_THIRD, helper, params("account_number", accountNumber,
                "account_name", accountName, "third_order_id", thirdOrderId, "third_local_id", thirdLocalId,
                "platform_type", platformType, "id", iouId, "operate_type", operateType, "pay_pwd", payPwd), true);
    }
}
