// Stand-in for the yy helper library (not served here): formats a time in milliseconds with one of its numbered patterns.
package yy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUitlYY {

    public static String millisecondsToString(int pattern, long milliseconds) {
        String format;
        switch (pattern) {
            case 6:
                format = "yyyy-MM-dd";
                break;
            case 14:
                format = "yyyy-MM-dd HH:mm";
                break;
            default:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
