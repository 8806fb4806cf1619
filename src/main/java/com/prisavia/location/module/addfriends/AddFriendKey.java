/*
 * Returns AddFriendViewModel's fully qualified class name as a string; the class itself cannot be
 * instantiated.
 */
package com.prisavia.location.module.addfriends;

public final class AddFriendKey {
    private AddFriendKey() {
    }

    public static String provideKey() {
        return AddFriendViewModel.class.getName();
    }
}
