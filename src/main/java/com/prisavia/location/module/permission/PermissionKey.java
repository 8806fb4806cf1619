/*
 * Returns PermissionSettingViewModel's fully qualified class name as a string; the class cannot be
 * instantiated.
 */
package com.prisavia.location.module.permission;

public final class PermissionKey {
    private PermissionKey() {
    }

    public static String provideKey() {
        return PermissionSettingViewModel.class.getName();
    }
}
