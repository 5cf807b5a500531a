package com.hujieiou.mill.ui.listivew.sortlistview;

import com.fenvaza.mill.bean.InviterFriendBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序好友，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<InviterFriendBean> {

    @Override
    public int compare(InviterFriendBean o1, InviterFriendBean o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /**
     * 字母按字典序，"#"、"@" 和空值排在字母之后
     */
    static int compareLetters(String l1, String l2) {
        boolean other1 = l1 == null || "#".equals(l1) || "@".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2) || "@".equals(l2);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
