// Stand-in for the RongIM time formatter (not served here): time of day for today, else the date.
package io.rong.imkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy/MM/dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM/dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
