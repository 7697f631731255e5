/*
 * Builds styled text for display: each method wraps the string in a SpannableString, lays
 * underline, a color from a resource and bold over it, and returns it as a CharSequence.
 */
package com.bralarix.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class CTextUtils {

    public static CharSequence getRedBoldUnderline(Context ctx, String string, int colorRes) {
        SpannableString sString = new SpannableString(string);
        sString.setSpan(new UnderlineSpan(), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);// 下划线
        sString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(colorRes)), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);// 颜色
        sString.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        return sString;
    }
    /**
     * Underline and color cover only the range from start to start+limit, while bold still covers
     * the whole string; for "abcdef" with start 2 and limit 3, "cde" is underlined and colored.
     * start+limit must not pass the string length, or setSpan throws.
     */
    public static CharSequence getRedBoldUnderline(Context ctx, String string, int colorRes,int start,int limit) {
        SpannableString sString = new SpannableString(string);
        sString.setSpan(new UnderlineSpan(), start, start+limit, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);// 下划线
        sString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(colorRes)), start, start+limit, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);// 颜色
        sString.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        return sString;
    }

}
