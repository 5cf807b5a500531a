/*
 * Holds the absolute endpoint URLs that callers pass to ApiClient, each formed by appending a
 * service path to baseUrl. The static block sets baseUrl when the class is initialised, before any
 * instance exists. Each instance field concatenates it when the object is constructed, so the
 * singleton from getInstance keeps the URLs built from whatever baseUrl held at its creation.
 * Paths keep their mixed letter case exactly as written.
 */
package com.daldetec.loan.ESB;

/**
 * Api接口地址类
 */
public class ApiUrls {


    /**
     * Created by the first getInstance call and reused afterwards, so its URL fields are fixed at
     * that moment.
     */
    static ApiUrls instance;
    /**
     * Public and mutable: assigning it changes only the URL fields of instances built afterwards,
     * and getInstance builds just one.
     */
    public static String baseUrl = "";

    static {
        // Static initialisers run in textual order, so this replaces the empty value above before
        // any instance field reads baseUrl.
        baseUrl = "https://openapi.loanplatform.example";
    }

    /**
     * 获取API接口实例
     */
    public static ApiUrls getInstance() {

        if (instance == null) {
            instance = new ApiUrls();
        }
        // The URL fields are public and not final, so assigning one changes that endpoint for
        // every later reader of this shared object.
        return instance;
    }

    //////////////////////////////////////////////////////////////////////////

    // 保存用户QQ
    public String saveUserQqUrl = baseUrl + "/borrowapp/userservice/saveuserqq";
    // 获取用户详情
    public String getUserDetailUrl = baseUrl + "/BorrowApp/UserService/GetUserDetail";
    // 获取绑定的第三方渠道
    public String getBindThirdPartyChannelsUrl = baseUrl + "/Lend/UserService/GetBindThirdPartyChannelsV2";
    // 标是否为首标
    public String isFirstUserForAppUrl = baseUrl + "/BorrowApp/ListingService/IsFirstUserForApp";
    // 身份证认证
    public String idNumberAuthUrl = baseUrl + "/BorrowApp/UserService/IdNumberAuth";
    // 保存新用户
    public String saveNewUserDataUrl = baseUrl + "/BorrowApp/UserService/SaveNewUserData";
    // 借款计划
    public String loanScheduleUrl = baseUrl + "/Lend/LoanService/LoanSchedule";
    // 新用户设置
    public String newUserSetupUrl = baseUrl + "/BorrowApp/UserService/NewUserSetup";
    // 获取费率
    public String ratesUrl = baseUrl + "/BorrowApp/ListingService/Rates";

    // 获取当前用户额度
    public String getCurrentUserAmountUrl = baseUrl + "/PPDMobileBorrow/AccountService/GetCurrentUserAmount";

    // 申请额度
    public String initAppAmountUrl = baseUrl + "/borrow/AssessAmountService/InitAppAmount";

    // 获取用户待还款金额
    public String getUserWaitingRepaymentAmountUrl = baseUrl + "/PPDMobileBorrow/RepaymentService/GetUserWaitingRepaymentAmount";

    // 获取用户是否确认发标
    public String getUserIsSurePublishUrl = baseUrl + "/PPDMobileBorrow/AccountService/GetUserIsSurePublish";

    // 获取用户信息完成状态
    public String getUserDetailStatusUrl = baseUrl + "/PPDMobileBorrow/UserService/GetUserDetailStatus";


    // 获取当前月待还款信息
    public String getCurrentMonthRepaymentUrl = baseUrl + "/PPDMobileBorrow/RepaymentService/GetCurrentMonthRepayment";

    // 获取还款列表
    public String getRepaymentListingUrl = baseUrl + "/PPDMobileBorrow/RepaymentService/GetRepaymentListing";

    // 获取已绑定银行
    public String getUserWithholdBanksUrl = baseUrl + "/PPDMobileBorrow/UserBankService/GetUserWithholdBanks";

    // 获取用户详细信息
    public String getUserDetailByUserIdUrl = baseUrl + "/PPDMobileBorrow/UserService/GetUserDetailByUserId";

    // 保存修改用户信息
    public String saveUserDetailUrl = baseUrl + "/PPDMobileBorrow/UserService/SaveUserDetail";

    // 获取用户城市、婚姻状况及身份认证信息
    public String getUserCityMarriageIdAuthUrl = baseUrl + "/PPDMobileBorrow/UserService/GetUserCityMarriageIdAuth";
    // 保存身份证号
    public String saveIdNumberUrl = baseUrl + "/PPDMobileBorrow/UserService/SaveIdNumber";

    // 还款接口
    public String subRepaymentUrl = baseUrl + "/mobiloancomm/repaymentservice/subrepaymentv2";

    // 获取可用用户余额
    public String getAvailableBalanceUrl = baseUrl + "/PPDMobileBorrow/UserService/GetAvailableBalance";

    // 绑定代扣银行卡
    public String withholdProcessUrl = baseUrl + "/PPDMobileBorrow/UserBankService/WithholdProcess";

    // 发送代扣绑卡验证码
    public String sendWithholdProcessValidationCodeUrl = baseUrl + "/PPDMobileBorrow/UserBankService/SendWithholdProcessValidationCode";

    // 计算代扣费用
    public String calculateWithholdFeeMoneyUrl = baseUrl + "/PPDMobileBorrow/UserBankService/CalculteWithholdFeeMoney";

    // 获取申请额度结果
    public String getLoopInitAppAmountStatusUrl = baseUrl + "/PPDMobileBorrow/AmountService/GetLoopInitAppAmountStatus";

    // 发标
    public String createListingUrl = baseUrl + "/PPDMobileBorrow/ListingService/CreateV2";

    // 身份证写入次数时间接口
    public String saveUserIdNumberWriteTimeUrl = baseUrl + "/PPDMobileBorrow/AuthService/SaveUserIdNumberWriteTime";

    // 保存用户城市
    public String saveUserCityUrl = baseUrl + "/PPDMobileBorrow/AuthService/SaveUserCity";

    // 保存用户婚姻状况
    public String saveUserMarriageStatusUrl = baseUrl + "/PPDMobileBorrow/AuthService/SaveUserMarriageStatus";

    // 获取带刷新功能的token
    public String queryRefreshTokenUrl = baseUrl + "/PPDMobileBorrow/UnionLoginService/QueryRefreshToken";

    //登录账户是否存在
    public String accountExistUrl = baseUrl + "/auth/registerservice/accountexist";
    //注册接口
    public String registerUrl = baseUrl + "/auth/registerservice/register";

    // 获取上传token
    public String getUploadTokenUrl = baseUrl + "/PPDMobileBorrow/TokenService/GetUploadToken";

    // 保存照片
    public String savePhotoUrl = baseUrl + "/MobiLoanComm/UserDataService/SavePhoto";

    // 根据AppID查询应用信息
    public String queryApplicationInfoUrl = baseUrl + "/open/PublicOpenApiService/QueryApplicationInfoByAppID";

    //移动sdk-人脸识别
    public String sdkFaceAuthUrl = baseUrl + "/mobiloancomm/authenticationservice/sdkfaceauth";

    //发送短信验证码
    public String sendSmsAuthCodeUrl = baseUrl + "/auth/authservice/sendsmsauthcode";
    //发送注册短信验证码
    public String sendSmsRegisterCodeUrl = baseUrl + "/auth/registerservice/sendsmsregistercode";
    // 短信验证码登录
    public String smsAuthCodeLoginUrl = baseUrl + "/open/oauthservice/smsauthcodelogin";

    //短信验证码注册
    public String smsCodeRegisterUrl = baseUrl + "/open/registerservice/smscoderegister";

    //获取银行列表
    public String getBankListUrl = baseUrl + "/PPDMobileBorrow/UserBankService/GetBankList";

    //获取绑定银行卡验证码
    public String sendBindBankCardValidateCodeUrl = baseUrl + "/PPDMobileBorrow/UserBankService/SendBindBankCardValidateCode";
    // 绑定银行卡
    public String bindUserBankCardUrl = baseUrl + "/PPDMobileBorrow/UserBankService/BindUserBankCard";
    //获取还款券接口
    public String getRepaymentCouponUrl = baseUrl + "/PPDMobileBorrow/RepaymentService/GetRepaymentCoupon";
    //是否存在优惠券
    public String hasCouponUrl = baseUrl + "/PPDMobileBorrow/CouponService/HasCoupon";
    // 查询合作关系图片
    public String isCooperateRelationShipImgsUrl = baseUrl + "/borrow/SdkCooperateFunctionService/isCooperateRelationShipImgs";
    //服务端Key鉴权接口
    public String appServerKeyAuthUrl = baseUrl + "/backend/AppServerKeyAuthService/AppServerKeyAuth";
    //获取用户上次发标
    public String getUserLastListingUrl = baseUrl + "/PPDMobileBorrow/ListingService/GetUserLastListing";
    //查询sdk线下额度
    public String querySdkOfflineAmountUrl = baseUrl + "/borrow/BorrowAmountService/QuerySdkOfflineAmount";
}
