// Stand-in for the Sobot customer-service SDK (not served here): the visitor data a chat starts with.
package com.sobot.chat.api.model;

public class Information {

    private String sysNum;
    private String appkey;
    private String uname;
    private String realname;
    private String skillSetId;
    private String uid;
    private String phone;
    private String face;
    private String remark;
    private int initModeType;
    private boolean showSatisfaction;

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    @Override
    public String toString() {
        return "Information{uid=" + uid + ", uname=" + uname + ", skillSetId=" + skillSetId + "}";
    }
}
