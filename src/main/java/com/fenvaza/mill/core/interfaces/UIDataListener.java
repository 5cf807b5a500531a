package com.fenvaza.mill.core.interfaces;

/**
 * 网络数据回调：url 为请求时的相对路径（如 "login_in.json?ver=2.5.3"）
 */
public interface UIDataListener<T> {

    void onDataChanged(T data, String url);
}
