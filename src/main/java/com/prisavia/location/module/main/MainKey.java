/*
 * Returns MainViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.main;

public final class MainKey {
    private MainKey() {
    }

    public static String provideKey() {
        return MainViewModel.class.getName();
    }
}
