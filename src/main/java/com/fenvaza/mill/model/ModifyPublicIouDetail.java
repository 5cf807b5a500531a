/*
 * Carries a description, a default int value, an index, an if_h5 int, a URL and two optional codes
 * through plain accessors.
 */
package com.fenvaza.mill.model;

public class ModifyPublicIouDetail {
    private int def_val;
    private String desc;
    private int if_h5;
    private int index;
    /**
     * Boxed so it can be null before being set; the setters take int, so once assigned neither
     * code can be put back to null through them, and a caller unboxing an unset code throws
     * NullPointerException.
     */
    private Integer pres_code;
    private Integer info_pres_code;
    private String url;

    public int getDef_val() {
        return def_val;
    }

    public void setDef_val(int def_val) {
        this.def_val = def_val;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIf_h5() {
        return if_h5;
    }

    public void setIf_h5(int if_h5) {
        this.if_h5 = if_h5;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getPres_code() {
        return pres_code;
    }

    public void setPres_code(int pres_code) {
        this.pres_code = pres_code;
    }

    public Integer getInfo_pres_code() {
        return info_pres_code;
    }

    public void setInfo_pres_code(int info_pres_code) {
        this.info_pres_code = info_pres_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
