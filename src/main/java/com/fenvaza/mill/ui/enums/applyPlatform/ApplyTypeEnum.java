/*
 * Maps the string codes "0" to "5" onto display labels, and getStatusByCode turns a received code
 * into its label.
 */
package com.fenvaza.mill.ui.enums.applyPlatform;

import android.text.TextUtils;

public enum ApplyTypeEnum {

    /**
     * ALL ("5") carries the same label as APPLYING ("1"), so the label alone cannot tell those two
     * codes apart.
     */
    APPLYED("0", "已申请"),APPLYING("1", "申请中"), HAS_TRANSFERED("2", "已到账"), APPLY_FAILED("3", "未借到"), HAS_TOTAL_REPAY("4", "已还清"),
    ALL("5","申请中");

    public String status;
    public String intro;

    private ApplyTypeEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }

    /**
     * Scans values() in order. A null, empty or unknown code yields an empty string rather than
     * null; "0" yields the APPLYED label.
     */
    public static String getStatusByCode(String status){
        if(!TextUtils.isEmpty(status)){
            ApplyTypeEnum[] values = ApplyTypeEnum.values();
            for (ApplyTypeEnum value : values){
                if(value.status.equals(status)){
                    return value.intro;
                }
            }
            return "";
        }
        return "";
    }

}
