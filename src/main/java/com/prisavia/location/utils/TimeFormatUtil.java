/*
 * Formats a millisecond timestamp with an Android DateFormat pattern and treats 0 as no time set.
 */
package com.prisavia.location.utils;

import android.text.format.DateFormat;

import com.zhuiji.position.R;

import app.di.Strings;

import core.AppContext;

public class TimeFormatUtil {

    public static final String defaultPattern = Strings.a("","");

    public static CharSequence formatTime(long timestamp, String pattern) {
        // A timestamp of 0 returns the member_level_undefined string resource instead of being
        // formatted as a 1970 date.
        if (timestamp == 0) {
            return AppContext.getContext().getString(R.string.member_level_undefined);
        }
        return DateFormat.format(pattern, timestamp);
    }

}
