/*
 * Keeps a per-id usage count that starts over each calendar day. It is stored in SharedStore under
 * two keys per id: one for the time the current day's count began and one for the count itself.
 */
package com.prisavia.location.utils;

import android.text.format.DateUtils;

import concat.SuffixedKeyBuilder;

import join.KeyBuilder;

import store.SharedStore;

import app.di.Strings;

public class DailyCounter {
    public static final String keyPrefix = Strings.a("","");
    public static final String keySuffix = Strings.a("","");

    /**
     * Counts one use for today and returns true while today's count is below dailyLimit.
     */
    public static boolean isWithinDailyLimit(String dailyId, int dailyLimit) {
        // The start time defaults to 0 when absent, and isToday checks the device's current local
        // day. A first-ever call, or the first call after midnight, therefore takes the reset path
        // below.
        boolean isToday = DateUtils.isToday(SharedStore.getInstance()
                .getLong(keyPrefix + dailyId + keySuffix, 0));
        if (isToday) {
            int currentAdNumber = SharedStore.getInstance().getInt(keyPrefix + dailyId, 0);
            // Example with dailyLimit 3: the day's first call stores 1, the next two raise it to 2
            // and 3, and the fourth sees 3 >= 3 and returns false without writing.
            if (currentAdNumber >= dailyLimit) {
                return false;
            }
            SharedStore.getInstance()
                    .putInt(KeyBuilder.build(keyPrefix, dailyId), ++currentAdNumber);
            return true;
        }
        // The reset path returns true without looking at dailyLimit, so even a limit of 0 lets one
        // call through per day.
        SharedStore.getInstance().putLong(SuffixedKeyBuilder.build(keyPrefix, dailyId, keySuffix),
                System.currentTimeMillis());
        SharedStore.getInstance().putInt(keyPrefix + dailyId, 1);
        return true;
    }
}
