/*
 * Frame tab codes kept as strings, each with an intro, with KEY taken from
 * IntentKeys.FRAME_SHOW_TAB_TYPE_KEY.
 */
package com.fenvaza.mill.ui.enums;

import com.fenvaza.mill.core.IntentKeys;

public enum FrameShowTabTypeEnum {

    //1-借条首页   2-借条发现    4-好友页面   5-我的页面

     HOME        ("1","借条首页 mHome")
    ,DISCOVER    ("2","借条发现页 mTrust")
    ,FRIEND      ("4","借条好友页 mFriends")
    ,MINE        ("5","借条我的页 mMine")
    ,DEBIT       ("11","还款计划")
    ,ACTIVITY_NEWS("12","咨询");


    public static String KEY = IntentKeys.FRAME_SHOW_TAB_TYPE_KEY;

    /** 跳转的类型 */
    public String type;
    /** 简介 */
    public String intro;

    FrameShowTabTypeEnum(String type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
