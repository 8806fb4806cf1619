/*
 * Returns DealViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.message.deal;

public final class DealKey {
    private DealKey() {
    }

    public static String provideKey() {
        return DealViewModel.class.getName();
    }
}
