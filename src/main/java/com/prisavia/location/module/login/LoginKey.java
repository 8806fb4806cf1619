/*
 * Returns LoginViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.login;

public final class LoginKey {
    private LoginKey() {
    }

    public static String provideKey() {
        return LoginViewModel.class.getName();
    }
}
