package com.fenvaza.mill.bean;

/**
 * 服务器返回的统一结构：code、message 以及 data（JSON 字符串，内含 detail / list 等）
 */
public class ResponseBean {

    private String code;
    private String message;
    private String data;

    public ResponseBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
