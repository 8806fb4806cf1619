/*
 * Builds styled text that colours one substring and can also make it bold.
 */
package com.prisavia.location.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

public class SpanUtils {

    public static SpannableStringBuilder highlight(String text, String part, @ColorInt int color, boolean bold) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Only the first occurrence is styled; a null or empty part, or one not found, leaves
        // start at -1 and returns the text unstyled. For "Hello world" and "world", start is 6 and
        // end is 11.
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
