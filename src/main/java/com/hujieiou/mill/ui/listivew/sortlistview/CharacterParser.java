package com.hujieiou.mill.ui.listivew.sortlistview;

/**
 * 城市列表用的汉字转拼音，与 PinyinHelper 相同
 */
public class CharacterParser extends PinyinHelper {

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }
}
