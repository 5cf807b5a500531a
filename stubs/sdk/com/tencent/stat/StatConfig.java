// Stand-in for Tencent MTA statistics (not served here): settings only kept in memory.
package com.tencent.stat;

public class StatConfig {

    private static boolean debugEnable;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
