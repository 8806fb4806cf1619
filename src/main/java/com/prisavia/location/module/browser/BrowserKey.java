/*
 * Returns BrowserViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.browser;

public final class BrowserKey {
    private BrowserKey() {
    }

    public static String provideKey() {
        return BrowserViewModel.class.getName();
    }
}
