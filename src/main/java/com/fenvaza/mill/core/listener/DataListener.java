package com.fenvaza.mill.core.listener;

/**
 * 旧版请求层的数据回调（与 core.callback.DataListener 同一约定）
 */
public interface DataListener<T> extends com.fenvaza.mill.core.callback.DataListener<T> {
}
