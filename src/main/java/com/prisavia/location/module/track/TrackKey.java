/*
 * Returns TrackViewModel's fully qualified class name as a stable key string.
 */
package com.prisavia.location.module.track;

public final class TrackKey {
    private TrackKey() {
    }

    public static String provideKey() {
        return TrackViewModel.class.getName();
    }
}
