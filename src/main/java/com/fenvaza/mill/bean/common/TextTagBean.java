/*
 * Describes one text tag for display: its title, a background resource id, a title color resource
 * id, three margins, a count, and an optional view id. The seven-argument constructor sets
 * everything except viewId, which stays null until setViewId is called; the setters then change
 * single values. Every int field starts at zero and title at an empty string, and no setter checks
 * its input.
 */
package com.fenvaza.mill.bean.common;

import java.io.Serializable;

public class TextTagBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after compatible field changes; changing this
     * number makes every previously serialized instance fail to load.
     */
    private static final long serialVersionUID = -6561033727651947068L;
    /**  背景资源图 */
    private int backgroundResId = 0;

    /**  标签文本 */
    private String title = "";

    private int marginTop = 0;
    private int marginLeft = 0;
    private int marginRight = 0;

    /**
     * Boxed Integer rather than int, so null can stand for no view id assigned; the constructor
     * never touches it.
     */
    private Integer viewId;

    private int countNum = 0;

    //textview 文字颜色资源
    private int titleColorResId = 0;

    /**
     * Replaces the field initializers for every field but viewId; passing null for title
     * overwrites the empty-string default with null.
     */
    public TextTagBean(String title, int backgroundResId,
                              int marginTop, int marginLeft, int marginRight, int countNum,
                              int titleColorResId) {
        this.title = title;
        this.backgroundResId = backgroundResId;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.countNum = countNum;
        this.titleColorResId = titleColorResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
    public String getTitle() {
        return title;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public Integer getViewId() {
        return viewId;
    }

    public void setViewId(Integer viewId) {
        this.viewId = viewId;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getTitleColorResId() {
        return titleColorResId;
    }

    public void setTitleColorResId(int titleColorResId) {
        this.titleColorResId = titleColorResId;
    }
}
