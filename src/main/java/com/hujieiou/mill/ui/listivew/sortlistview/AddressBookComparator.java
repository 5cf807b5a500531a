package com.hujieiou.mill.ui.listivew.sortlistview;

import com.fenvaza.mill.http.response.model.AddressBookRequest;

import java.util.Comparator;

/**
 * 按拼音首字母排序通讯录联系人，规则同 PinyinComparator
 */
public class AddressBookComparator implements Comparator<AddressBookRequest> {

    @Override
    public int compare(AddressBookRequest o1, AddressBookRequest o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
