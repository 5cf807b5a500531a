package com.hujieiou.mill.ui.listivew.sortlistview;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成小写无声调拼音（多音字取第一个读音），其他字符原样保留
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    protected PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * 例如 "张三abc" 得到 "zhangsanabc"；null 得到空串
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
