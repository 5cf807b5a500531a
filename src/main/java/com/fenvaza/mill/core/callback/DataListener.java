package com.fenvaza.mill.core.callback;

/**
 * 旧版请求层的数据回调
 */
public interface DataListener<T> {

    void onDataChanged(T data, String url);
}
