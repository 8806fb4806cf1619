/*
 * Injects a FriendsFragment; HiltComponents.FragmentComponent implements this by forwarding to
 * inject(FriendsFragment).
 */
package app.friends;

public interface FragmentInjector {
    void injectFragment(FriendsFragment friendsFragment);
}
