/*
 * Tests the main activity: the four tabs and their pages, the messages badge fed from pending
 * friend requests, the add-friends guide dialog signed in and out, the permission dialog, and
 * leaving with two back presses. openMain builds the activity and idles the main looper so posted
 * work, such as showing dialogs, has run. Activities started by clicks are read in order from
 * shadowOf(main).getNextStartedActivity(), which returns null once none are left.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisavia.location.dialog.GuideAddFriendsDialog;
import com.prisavia.location.dialog.PermissionLocationDialog;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.main.MainActivity;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.channel.AppChannel;

public class MainScreenTest extends AppTestBase {

    /** As on a launch after the agreement: App.onCreate has run init. */
    private static void agreedEarlier() {
        AppChannel.setAgreed(true);
        app().init();
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled so dialogs and loads posted during setup are in place before any assert.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static TextView tabView(MainActivity main, int index, int id) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Each tab uses a custom view, so its title and badge are found inside that view.
        return tabs.getTabAt(index).getCustomView().findViewById(id);
    }

    @Test
    public void fourTabsWithLocationSelectedAndTabsSwitchPages() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabView(main, i, R.id.tv_tab_title).getText().toString());
        }
        // The order is friends, location, message, mine; the pager opens on index 1 with its title
        // selected.
        assertEquals(List.of(main.getString(R.string.main_pager_friends), main.getString(R.string.main_pager_location),
                main.getString(R.string.main_pager_message), main.getString(R.string.main_pager_mine)), titles);
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabView(main, 1, R.id.tv_tab_title).isSelected());

        // Selecting tab 3 moves the pager and moves the selected state off tab 1.
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabView(main, 3, R.id.tv_tab_title).isSelected());
        assertFalse(tabView(main, 1, R.id.tv_tab_title).isSelected());
    }

    @Test
    public void messagesTabBadgeCountsPendingFriendRequestsFromServer() {
        signIn("13800000011");
        // Shifting lastRequestTime back 60 s before each further sign-in keeps the code-request
        // throttle from refusing it.
        repository().lastRequestTime -= 60_000;
        signIn("13800000012");
        // While signed in as the second user this sends the friend request that friendRequestsTo
        // reads below; the test then signs back in as the first user.
        await(repository().userRepository.sendCode("13800000011"));
        repository().lastRequestTime -= 60_000;
        signIn("13800000011");

        MainActivity main = openMain();
        TextView badge = tabView(main, 2, R.id.tv_tab_badge);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // One pending request shows the badge with the text 1.
        assertEquals("1", badge.getText().toString());

        // Accepting and reloading hides the badge and records the two users as friends.
        await(repository().userRepository.acceptDeal(backend.friendRequestsTo("13800000011").get(0).id));
        repository().userRepository.loadLocations();
        waitUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(List.of("13800000012"), backend.friendPhones("13800000011"));
    }

    @Test
    public void guideAddFriendsDialogSignedOutOpensAddFriendAndLogin() {
        // Signed out, after an earlier agreement, the guide dialog appears as soon as the main
        // activity opens.
        agreedEarlier();
        MainActivity main = openMain();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideAddFriendsDialog);
        assertTrue(guide.isShowing());
        assertTrue(texts(guide.getWindow().getDecorView()).contains(main.getString(R.string.guide_add_friends_title)));

        // The click dismisses the guide and starts two activities in order: login first, then
        // AddFriendActivity.
        guide.findViewById(R.id.btn_add_friend).performClick();
        assertFalse(guide.isShowing());
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AddFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideDialogSignedInCloseOrAddFriendThenPermissionDialogBehindHiddenChannelSuffix() {
        signIn("13800000013");
        MainActivity main = openMain();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Closing starts nothing, and opening the main activity again shows no new guide, since
        // the latest dialog is still the same object.
        guide.findViewById(R.id.btn_close).performClick();
        assertFalse(guide.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        openMain();
        assertSame(guide, ShadowDialog.getLatestDialog());

        main.showGuideDialog();
        // Signed in, the add button starts only AddFriendActivity; the second read returns null.
        guide.findViewById(R.id.btn_add_friend).performClick();
        assertEquals(AddFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.showPermissionDialog();
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof PermissionLocationDialog);
        assertTrue(permission.isShowing());
        // While the permission dialog is showing, the view model reports no pending permission;
        // cancel dismisses it.
        assertFalse(main.viewModel.isPendingPermission());
        permission.findViewById(R.id.btn_cancel).performClick();
        assertFalse(permission.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press is consumed, shows the exit toast and starts nothing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.exit_application_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowToast.reset();
        // A second press shows no toast and starts an intent that has no component set.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertNull(leave.getComponent());
    }
}
