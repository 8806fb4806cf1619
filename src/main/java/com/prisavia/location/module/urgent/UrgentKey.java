/*
 * Returns UrgentViewModel's fully qualified class name as a stable key string.
 */
package com.prisavia.location.module.urgent;

public final class UrgentKey {
    private UrgentKey() {
    }

    public static String provideKey() {
        return UrgentViewModel.class.getName();
    }
}
