/*
 * Table of app package names, each with a short intro and an app-store link, plus a lookup that
 * returns the link for a given package name.
 */
package com.fenvaza.mill.ui.enums;

import android.text.TextUtils;

/**
 * 各个app的包名
 */
public enum AppPackEnum {
    DAGEJIETIAO ("com.fenvaza","打个借条","market://details?id=com.fenvaza" )
    ,JQ_51      ("com.solrerix","51借钱","market://details?id=com.solrerix")
    ,HUIJIEBAO  ("com.huijiebao","惠借宝","market://details?id=com.huijiebao");
    /** 包名 */
    public String packageName;
    /** 简介 */
    public String intro;

    /** 市场跳转链接 */
    public String marketUrl;

    AppPackEnum(String packageName, String intro, String marketUrl) {
        this.packageName = packageName;
        this.intro = intro;
        this.marketUrl = marketUrl;
    }

    /** 根据包名得到跳转到应用商店的链接 */
    public static String getMarketUrlByPackageName(String packageName){
        // Null or empty names skip the scan, and they and unknown names all get the same empty
        // result, so callers can't tell them apart; matching is exact and case-sensitive, and the
        // first matching constant wins.
        if (!TextUtils.isEmpty(packageName)){
            for (AppPackEnum appEnum : AppPackEnum.values()){
                if (appEnum.packageName.equals(packageName))
                    return appEnum.marketUrl;
            }
        }
        return "";
    }
}
