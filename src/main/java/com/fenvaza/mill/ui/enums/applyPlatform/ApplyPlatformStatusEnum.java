/*
 * Maps the string status codes "1" to "4" onto display labels, and getStatusByCode turns a code
 * received from elsewhere into its label.
 */
package com.fenvaza.mill.ui.enums.applyPlatform;

import android.text.TextUtils;

public enum ApplyPlatformStatusEnum {
    APPLYING("1", "申请中"), HAS_TRANSFERED("2", "已到账"), APPLY_FAILED("3", "未借到"), HAS_TOTAL_REPAY("4", "已还清");

    public String status;
    public String intro;

    private ApplyPlatformStatusEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }

    /**
     * Scans values() in declaration order. A null or empty code, or a code that matches no
     * constant, returns an empty string, so callers never get null; for example "2" returns the
     * HAS_TRANSFERED label.
     */
    public static String getStatusByCode(String status){
        if(!TextUtils.isEmpty(status)){
            ApplyPlatformStatusEnum[] values = ApplyPlatformStatusEnum.values();
            for (ApplyPlatformStatusEnum value : values){
                if(value.status.equals(status)){
                    return value.intro;
                }
            }
            return "";
        }
        return "";
    }

}
