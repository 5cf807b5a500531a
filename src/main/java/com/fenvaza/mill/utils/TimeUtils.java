package com.fenvaza.mill.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳与日期文字的转换
 */
public class TimeUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 时间戳转为 yyyy-MM-dd
     */
    public static String getData(String time) {
        return getData(time, "yyyy-MM-dd");
    }

    /**
     * 时间戳按 pattern 格式化；不是数字时原样返回
     */
    public static String getData(String time, String pattern) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 星期几
     */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 发布时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
     */
    public static String releaseTime(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy年MM月dd日HH时mm分ss秒" 转为毫秒时间戳文字；无法解析时返回 null
     */
    public String data(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA).parse(time);
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Numeric text as epoch milliseconds; ten digits or fewer are read as seconds.
     */
    private static Long toMillis(String time) {
        if (time == null) {
            return null;
        }
        try {
            long value = Long.parseLong(time.trim());
            return value < 100000000000L ? value * 1000 : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
