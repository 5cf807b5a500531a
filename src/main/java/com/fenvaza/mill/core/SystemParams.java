/*
 * Holds app-wide values as public static fields: the response codes that
 * ReverseRegisterNetworkHelper branches on, key strings, authentication bit flags, and cache paths
 * built from the image loader's disk cache directory. None of the fields is final, so any code can
 * reassign them at runtime, and every reader sees the change because they are shared statics.
 */
package com.fenvaza.mill.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 系统参数
 */
public class SystemParams {
    public static boolean isWeChatShare = false;
    public static Boolean CONFILC = false;
    public static String CAN_NOT_LOCATE_WORD = "未定位";
    public static String UMENG_PUSH_TAG = "dagejietiao";

    /**
     * Codes are compared as strings with a reply's "code" field. RESPONSE_BUS_ERROR and
     * RESPONSE_LOGIN_ERROR are three-character prefixes tested against the first three characters
     * of a code; the other codes are matched whole.
     */
    public static String RESPONSE_SUCCESS = "1";
    public static String RESPONSE_PAY_PASSWORD_ERROR = "410017";
    public static String RESPONSE_BUS_ERROR = "410";
    public static String RESPONSE_SUPPORT_BANK_ERROR = "410036";
    public static String RESPONSE_NO_USER = "410153";
    public static String RESPONSE_HUABEI_ERROR = "410228";
    public static String RESPONSE_ZHIMA_ERROR = "410227";
    public static String RESPONSE_NO_USER_1 = "410001";
    public static String RESPONSE_LOGIN_ERROR = "460";
    public static String RESPONSE_VERSION_ERROR = "410043";
    public static String RESPONSE_NO_PAY_WAY = "410226";
    public static String RESPONSE_LACK_OF_LOAN_MANAGER_SCORE = "410606";
    public static String RESPONSE_ZHIMA_FAIL_UDCREDIT_SUCCESS = "410610";
    public static String RESPONSE_ZHIMA_FAIL_AND_UD_FAIED= "410611";
    public static String RESPONSE_ZHIMA_FAIL_BUT_HAS_IDEN= "410612";

    public static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvNMtlA2bATomdnwqYIF6J1xojM4yT0IeQMtCgrtPkUFxx9Ni0+zWUcc5GrGZmxuKRABYqGm1PEgdlII3DZKvyXssuVW+shQYagYJE3SBQCgOnsvUr5ysJ2XvvG96TF9deyqxg+fq/SlQ3WQlo/OGy4Kwpvw7L+cAbJ4cGmZfKPL9yla2ixTmIqu9fZozgpehKhdnuyBm03EcAOm85IUwD7cDnoEewt2nj77WEEepP55rgmJ2ea+Hq2To0EgNHbSu4RCzQj5ZnHPN2qmNv9qTsMbH3KVKdE6ey7osziauuikwA/A+ZJYkJnHJM2j6Mly+NGJE14N6ov20614Y/Pr4kQIDAQAB";

    public static String LOGIN_KEY = "YOUR_LOGIN_KEY";
    public static String REGISTER_KEY = "YOUR_REGISTER_KEY";
    public static String FORGET_KEY = "YOUR_FORGET_KEY";
    public static String AUTHEN_KEY = "YOUR_AUTHEN_KEY";
    public static String AUTHEN_FIND_BANK_MOBILE_KEY = "YOUR_AUTHEN_FIND_BANK_MOBILE_KEY";
    public static String AUTHEN_FIND_BANK_CODE_KEY = "YOUR_AUTHEN_FIND_BANK_CODE_KEY";
    public static String RETRY_PAY_KEY = "YOUR_RETRY_PAY_KEY";
    public static String DELETE_BANK_KEY = "YOUR_DELETE_BANK_KEY";
    public static String CREATE_PAY_PASSWORD_KEY = "YOUR_CREATE_PAY_PASSWORD_KEY";
    public static String VERIFITY_PAY_PASSWORD_KEY = "YOUR_VERIFITY_PAY_PASSWORD_KEY";
    public static String FORGET_PAY_PASSWORD_KEY = "YOUR_FORGET_PAY_PASSWORD_KEY";
    public static String MODIFY_PAY_PASSWORD_KEY = "YOUR_MODIFY_PAY_PASSWORD_KEY";
    public static String TURN_STAGES_KEY = "YOUR_TURN_STAGES_KEY";
    public static String LENDER_FILL_IN_KEY = "YOUR_LENDER_FILL_IN_KEY";
    public static String AGREE_INSTALMENT_KEY = "YOUR_AGREE_INSTALMENT_KEY";
    public static String CANCEL_STATUS_KEY = "YOUR_CANCEL_STATUS_KEY";
    public static String KEFU_NUM = "YOUR_KEFU_NUM";
    public static String KEFU_KEY = "YOUR_KEFU_KEY";
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static String TRANSFER_KEY = "YOUR_TRANSFER_KEY";
    public static String CREATE_ADD_PAY_KEY = "YOUR_CREATE_ADD_PAY_KEY";

    /**
     * Distinct powers of two, so they can be combined and tested bitwise: AUTHEN_REAL_NAME |
     * AUTHEN_BANK is 0x5, and 0x5 & AUTHEN_MOBILE is 0.
     */
    public static int AUTHEN_REAL_NAME = 0x1;
    public static int AUTHEN_MOBILE = 0x2;
    public static int AUTHEN_BANK = 0x4;
    public static int AUTHEN_PAY = 0x8;

    public static String toKefuID1 = "kefu1";

    public static String toKefuID2 = "kefu2";

    //磁盘缓存地址
    public static String cachePath = ImageLoader.getInstance().getDiskCache()
            .getDirectory().getAbsolutePath();

    /**
     * cachePath above is computed when this class is first loaded, by asking the image loader for
     * its disk cache directory, so the loader must be configured before any field here is read.
     * Static fields initialize in source order, so these paths see the already-computed cachePath.
     */
    public static String CACHE_ADDRESSBOOK = SystemParams.cachePath + "/" + "addressbook";
    /**
     * %1$s is a format specifier: String.format(CACHE_SUGGEST, id) puts id in the segment just
     * before "suggest".
     */
    public static String CACHE_SUGGEST = SystemParams.cachePath + "/" + "%1$s／" + "suggest";

    public static String IOU_TRANSFER_KEY = "YOUR_TRANSFER_KEY";//转让校验
    public static String MODFIY_IOU_PROCESS_KEY = "YOUR_CANCEL_STATUS_KEY";
    public static String CREATE_TRANSFER_THIRD_KEY = "YOUR_CREATE_TRANSFER_THIRD_KEY";//创建转让订单
    public static String GET_TRANSFER_CODE_KEY = "YOUR_GET_TRANSFER_CODE_KEY";//获取转让验证码
    public static String CREATE_DEDUCT_KEY = "YOUR_CREATE_DEDUCT_KEY";
    public static String RONGYUN_KEFU = "YOUR_RONGYUN_KEFU_ID" ;//融云客服
    public static String CREATE_CASH_OUT_KEY = "YOUR_CREATE_CASH_OUT_KEY";
    public static String CREATE_REDPACK_DEDUCT_KEY = "YOUR_CREATE_REDPACK_DEDUCT_KEY";
}
