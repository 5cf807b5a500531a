package com.daldetec.loan;

/**
 * SDK credentials set by the host through LoanInitializer.setConfig; ApiClient reads them on each
 * init. Empty until set, so no header carries a null value.
 */
public class Config {
    // 应用AppID，作为 X-PPD-APPID 发送
    public static String userId = "";
    // 客户端私钥（Base64 PKCS#8），用于签名
    public static String userToken = "";
    // 服务端公钥（Base64 X.509），用于加密密码
    public static String userChannel = "";
}
