package com.fenvaza.mill.utils;

import android.app.Activity;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * 标题栏设置
 */
public class SetActionBar {

    /**
     * 让有实体菜单键的设备也在标题栏显示溢出菜单按钮
     */
    public static void getOverflowMenu(Activity activity) {
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            // 该字段不存在时保持系统默认
        }
    }
}
