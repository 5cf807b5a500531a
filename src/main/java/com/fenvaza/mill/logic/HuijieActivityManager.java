package com.fenvaza.mill.logic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：由 ApplicationController 的生命周期回调维护，栈顶为当前（最近显示的）页面
 */
public class HuijieActivityManager {

    private static HuijieActivityManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private HuijieActivityManager() {
    }

    public static synchronized HuijieActivityManager getInstance() {
        if (instance == null) {
            instance = new HuijieActivityManager();
        }
        return instance;
    }

    /**
     * 页面创建或回到前台时放到栈顶
     */
    public void pushActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
