/*
 * Gives every request subclass a toString that returns the subclass's properties as a fastjson
 * JSON string.
 */
package com.fenvaza.mill.http.request.model;

import com.alibaba.fastjson.JSON;

/**
 * Description:封装请求参数对象
 */
public abstract class ParamRequest {

    @Override
    public String toString() {
        return JSON.toJSONString(this);

    }
}
