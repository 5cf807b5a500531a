/*
 * Holds one authentication item: its ID, description, two pictures, a numeric status with its
 * text, an introduction, a validity flag and a URL. It is plain data with no logic. The int and
 * boolean fields read 0 or false until set, while the Strings stay null.
 */
package com.fenvaza.mill.http.response;

/**
 * @Description: 认证返回
 */
public class TranSitsResponse {

    private int auth_id;
    private String auth_desc;
    private String auth_pic;
    private String auth_tag_pic;
    /**
     * auth_status holds the number and auth_status_desc its text, and nothing in this class keeps
     * the two in step.
     */
    private int auth_status;
    private String auth_status_desc;
    private String auth_intro;
    private boolean if_valid_auth;
    private String auth_url;

    public int getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(int auth_id) {
        this.auth_id = auth_id;
    }

    public String getAuth_desc() {
        return auth_desc;
    }

    public void setAuth_desc(String auth_desc) {
        this.auth_desc = auth_desc;
    }

    public String getAuth_pic() {
        return auth_pic;
    }

    public void setAuth_pic(String auth_pic) {
        this.auth_pic = auth_pic;
    }

    public String getAuth_tag_pic() {
        return auth_tag_pic;
    }

    public void setAuth_tag_pic(String auth_tag_pic) {
        this.auth_tag_pic = auth_tag_pic;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getAuth_status_desc() {
        return auth_status_desc;
    }

    public void setAuth_status_desc(String auth_status_desc) {
        this.auth_status_desc = auth_status_desc;
    }

    public String getAuth_intro() {
        return auth_intro;
    }

    public void setAuth_intro(String auth_intro) {
        this.auth_intro = auth_intro;
    }

    /**
     * Because the boolean getter is named isIf_valid_auth, bean-based tools see a property called
     * if_valid_auth.
     */
    public boolean isIf_valid_auth() {
        return if_valid_auth;
    }

    public void setIf_valid_auth(boolean if_valid_auth) {
        this.if_valid_auth = if_valid_auth;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }
}
