/*
 * Maps the repayment status codes "0" to "3" onto display labels, and getStatusByCode looks up the
 * label for a given code.
 */
package com.fenvaza.mill.ui.enums.applyPlatform;

import android.text.TextUtils;

public enum RepayStatusEnum {

    PREMATURITY("0", "未到期"), TODAY("1", "今天"), OVERDUE("2", "逾期"), HAS_REPAYED("3", "已还款");

    public String status;
    public String intro;

    private RepayStatusEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }

    /**
     * Compares codes by exact string match. A null, empty or unmatched code returns an empty
     * string; for example "2" returns the OVERDUE label.
     */
    public static String getStatusByCode(String status){
        if(!TextUtils.isEmpty(status)){
            RepayStatusEnum[] values = RepayStatusEnum.values();
            for (RepayStatusEnum value : values){
                if(value.status.equals(status)){
                    return value.intro;
                }
            }
            return "";
        }
        return "";
    }

}
