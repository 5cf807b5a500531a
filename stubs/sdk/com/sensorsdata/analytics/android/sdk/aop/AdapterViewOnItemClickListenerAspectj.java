// Stand-in for the Sensors analytics aspect on list item clicks (not served here): the woven advice records nothing.
package com.sensorsdata.analytics.android.sdk.aop;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {

    private static final AdapterViewOnItemClickListenerAspectj INSTANCE = new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onItemClickAOP(JoinPoint joinPoint) {
    }
}
