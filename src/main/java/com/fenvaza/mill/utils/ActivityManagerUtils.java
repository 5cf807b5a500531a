/*
 * Holds a public, initially null list of activities and no behaviour.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;

import java.util.List;

/**
 * Activity的管理类
 */
public class ActivityManagerUtils {


    public List<Activity> mListActivity;

}
