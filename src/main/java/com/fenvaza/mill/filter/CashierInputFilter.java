/*
 * Restricts typed text to non-negative decimals: digits and at most one point, no leading 0 or
 * point, a value no larger than Integer.MAX_VALUE, and a limited number of digits after the point.
 * Returning "" rejects the input, returning the replaced span of dest keeps the old text, and
 * returning source accepts it.
 */
package com.fenvaza.mill.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤,两位小数,最大值2147483647
 *
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * Matches strings made only of digits and points, including the empty string.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        CharSequence outtext;
        if (TextUtils.isEmpty(sourceText)) {
            outtext = "";
        } else {
            Matcher matcher = mPattern.matcher(source);
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceText)) { //只允许输入一个小数点
                        return "";
                    }
                }
                // 验证小数位数
                int index = destText.indexOf(POINTER);
                // Gap between the existing point and the edit position: with dest "12.3" and the
                // cursor at 4, 4-2=2 is allowed, giving "12.34"; with "12.34" and the cursor at 5,
                // 5-2=3 exceeds 2 and the old text is kept.
                int len = dend - index;
                if (len > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // Only an empty field blocks a single "." or "0" as its first character.
                    if ((POINTER.equals(sourceText) || ZERO.equals(sourceText))
                            && TextUtils.isEmpty(destText)) { //第一个不允许输入小数点和0
                        return "";
                    }
                }
            }
            double sumText;
            try {
                // Source is appended after the whole of dest, whatever the cursor position. For
                // example "2147483647" plus "1" exceeds the cap and keeps the old text.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                // Catches input the pattern allows but that is not a number. For example "12" plus
                // ".." gives "12..", which fails to parse and keeps the old text.
                return dest.subSequence(dstart, dend);
            }
            if (sumText > MAX_VALUE)
                return dest.subSequence(dstart, dend);
            outtext = sourceText;
            return outtext;
        }
        return outtext;
    }
}
