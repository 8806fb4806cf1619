/*
 * Returns FriendsViewModel's fully qualified class name, so the key changes if that class is
 * renamed or moved.
 */
package app.friends;

import com.prisavia.location.module.friends.FriendsViewModel;

public final class FriendsKey {
    private FriendsKey() {
    }

    public static String provideKey() {
        return FriendsViewModel.class.getName();
    }
}
