package com.daldetec.maf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text for the gateway headers; all times are in GMT (UTC).
 */
public class DateUtils {

    // X-PPD-TIMESTAMP 请求头格式
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    // HTTP Date 响应头格式（RFC 1123）
    public static final String HTTP_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private static SimpleDateFormat create(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public static String format(String pattern, long time) {
        return create(pattern).format(new Date(time));
    }

    /**
     * Text that cannot be parsed gives the current time, so a clock sync from it changes nothing.
     */
    public static long parse(String pattern, String text) {
        if (text != null) {
            try {
                return create(pattern).parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return System.currentTimeMillis();
    }
}
