/*
 * Returns SplashViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.splash;

public final class SplashKey {
    private SplashKey() {
    }

    public static String provideKey() {
        return SplashViewModel.class.getName();
    }
}
