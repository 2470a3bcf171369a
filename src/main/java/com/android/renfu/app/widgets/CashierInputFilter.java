/*
 * Restricts an editable field to an amount: one or more digits, then optionally a dot and at most
 * two decimal digits. Each edit is checked against the text it would produce.
 */
package com.android.renfu.app.widgets;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点后最多两位，不能以小数点开头。删除不受限制。
 */
public class CashierInputFilter implements InputFilter {
    /**
     * The pattern allows "12", "12." and "12.34", but not ".5" or "12.345".
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty replacement is a deletion, and it is always accepted, even when the remaining
        // text would not match.
        if (start == end) {
            return null;
        }
        // Builds the full text as it would look after the edit: the untouched prefix, the inserted
        // characters, then the untouched suffix.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null accepts the edit unchanged and "" discards the insertion. For example, typing "5"
        // after "12.34" makes "12.345", which is rejected, and typing "." into an empty field
        // makes ".", which is rejected too.
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
