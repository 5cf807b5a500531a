package com.fenvaza.mill.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（15 位与 18 位）
 */
public class IdcardValidatorUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * 省份代码、出生日期有效；18 位时校验码也须正确
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        idcard = idcard.trim().toUpperCase(Locale.US);
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}")
                    && isProvince(idcard.substring(0, 2))
                    && isBirthday("19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isProvince(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == idcard.charAt(17);
    }

    private static boolean isProvince(String code) {
        return PROVINCES.contains("," + code + ",");
    }

    /**
     * yyyyMMdd 是真实日期，且不晚于今天、不早于 1900 年
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(yyyyMMdd);
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
