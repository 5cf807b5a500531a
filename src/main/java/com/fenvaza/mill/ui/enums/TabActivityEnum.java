/*
 * Binds each tab id to the Activity class that shows it and a label, including TallyActivity for
 * the repayment plan tab.
 */
package com.fenvaza.mill.ui.enums;

import com.fenvaza.mill.ui.ActivityNewsActivity;
import com.fenvaza.mill.ui.ConversationActivity;
import com.fenvaza.mill.ui.NewDiscoverActivity;
import com.fenvaza.mill.ui.NewMenuActivity;
import com.fenvaza.mill.ui.debit.TallyActivity;
import com.fenvaza.mill.ui.mainmodule.HomeActivity;

public enum TabActivityEnum {

    HOME            (1, HomeActivity.class,"首页")
    ,DISCOVER       (2, NewDiscoverActivity.class,"发现")
    ,MESSAGE        (3, ConversationActivity.class,"消息")
    ,MINE           (4, NewMenuActivity.class,"我的")
    ,DEBIT          (11, TallyActivity.class,"还款计划")
    ,ACTIVITY_NEWS  (12, ActivityNewsActivity.class,"资讯")
;

    /**
     * Ids run 1 to 4 and then 11 and 12, so find a constant by tab_id rather than by ordinal;
     * content_class is a raw Class holding that tab's Activity type.
     */
    public int tab_id;
    public Class content_class;
    public String desc;

    TabActivityEnum(int tab_id, Class content_class ,String str) {
        this.tab_id = tab_id;
        this.content_class = content_class;
        this.desc = str;
    }
}
