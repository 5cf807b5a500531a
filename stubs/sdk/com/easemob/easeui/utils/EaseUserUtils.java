// Stand-in for the EaseUI user helper (not served here): names and avatars of both chat parties.
package com.easemob.easeui.utils;

public class EaseUserUtils {
    public static String toHead;
    public static String toName;
    public static String myHead;
    public static String myNickName;
    public static String myRealName;
}
