// Stand-in for the Sensors analytics aspect on menu item selections (not served here): the woven advice records nothing.
package com.sensorsdata.analytics.android.sdk.aop;

import org.aspectj.lang.JoinPoint;

public class MenuItemSelectedAspectj {

    private static final MenuItemSelectedAspectj INSTANCE = new MenuItemSelectedAspectj();

    public static MenuItemSelectedAspectj aspectOf() {
        return INSTANCE;
    }

    public void onOptionsItemSelectedAOP(JoinPoint joinPoint) {
    }
}
