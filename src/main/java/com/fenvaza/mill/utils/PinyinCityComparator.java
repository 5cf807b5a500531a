package com.fenvaza.mill.utils;

import com.fenvaza.mill.entity.City;

import java.util.Comparator;

/**
 * 城市按拼音首字母排序，"#" 排在最后
 */
public class PinyinCityComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }
}
