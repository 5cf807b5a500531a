package com.fenvaza.mill.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，最多两位小数
 */
public class AmountInputFilter implements InputFilter {
    /**
     * Whole text allowed after an edit: empty, or an amount such as "0", "12", "12.", "0.5" or
     * "12.34". No leading dot and no leading zero before other digits.
     */
    private static final Pattern AMOUNT = Pattern.compile("^((0|[1-9][0-9]*)(\\.[0-9]{0,2})?)?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (AMOUNT.matcher(result).matches()) {
            // Accept the edit as typed.
            return null;
        }
        // Returning the replaced span keeps the text unchanged.
        return dest.subSequence(dstart, dend);
    }
}
