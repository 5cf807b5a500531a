package com.fenvaza.mill.ui;

/**
 * 列表操作的结果回调，参数由发起方约定
 */
public interface HandlerParams {

    void success(Object message);

    void error(Object message);
}
