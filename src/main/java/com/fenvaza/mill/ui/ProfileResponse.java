/*
 * Plain holder of four public string profile fields, with no behavior.
 */
package com.fenvaza.mill.ui;

/**
 * 我的个人信息
 */
public class ProfileResponse {
    public String u_id;
    public String nick_name;
    public String head_pic;
    public String manager_tag;
}
