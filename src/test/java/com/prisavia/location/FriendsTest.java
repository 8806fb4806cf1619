/*
 * Robolectric tests for the friends tab, which is page 0 of the main activity, checked against the
 * backend fake that the base class exposes as `backend`. Most tests seed users with befriend and
 * locate, open the tab with friendsTab, then click rows, the per-row "more" popup and its dialogs.
 * Each test then asserts both what the views show and what the backend stored. Rows are looked up
 * by their visible text, so a remark or a name change moves the lookup key. Updates that arrive
 * asynchronously are polled with waitUntil rather than asserted at once.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.friends.FriendsFragment;

public class FriendsTest extends FriendTestBase {

    /**
     * Title of the extra row the tab shows next to real friends; tests look it up by this text.
     */
    private static final String DEMO = "Demo friend";

    private FriendsFragment friendsTab(String... rows) {
        // Index 0 is the friends page, the first tab title that MainScreenTest checks.
        return tab(openMain(), 0, rows);
    }

    /** Opens a row's "more" popup and clicks one of its buttons. */
    private static void more(FriendsFragment friends, String row, int button) {
        // The popup's content view is only usable after this click opens morePopup, so the two
        // clicks must stay in this order.
        row(friends.requireView(), row).findViewById(R.id.tv_action).performClick();
        friends.morePopup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void friendsListShowsFriendLocationAndDemoFriend() {
        befriend(FRIEND, 31.2304, 121.4737);
        locate(ME, 30.5728, 104.0668);
        String me = string(R.string.my);
        FriendsFragment friends = friendsTab(FRIEND, DEMO);

        // FRIEND is the friend's phone and also the row title the backend keys users by; the row
        // shows the friend's fix time formatted by time().
        assertTrue(texts(row(friends.requireView(), FRIEND)).contains(time(backend.user(FRIEND).location.time)));
        assertTrue(texts(row(friends.requireView(), DEMO)).contains("Demo route, stop 31"));
        // The own row, titled with R.string.my, must be the first entry of the recycler view,
        // ahead of friends and the demo row.
        assertEquals(me, texts(friends.requireView().findViewById(R.id.recycler_view)).get(0));
        // The own row is only expected to show this fix time after the location manager reports
        // it, hence the poll instead of an assert.
        long before = AmapLocationManager.getLastLocation().getTime();
        waitUntil(() -> texts(row(friends.requireView(), me)).contains(time(before)));
        // One hour ahead of now, so the formatted time differs from the earlier fix and the poll
        // below can only pass once the row has refreshed.
        long later = System.currentTimeMillis() + 3_600_000L;
        fix(30.5730, 104.0670, later);
        waitUntil(() -> texts(row(friends.requireView(), me)).contains(time(later)));
    }

    @Test
    public void manyFriendsWithoutLocationSortLast() {
        List<UserInfo> friends = new ArrayList<>();
        // Even indices get no location; odd indices get time 64 - i, so i = 1 gives 63, i = 3
        // gives 61, and i = 63 gives 1.
        for (int i = 0; i < 64; i++) {
            UserInfo friend = new UserInfo();
            if (i % 2 == 1) {
                friend.setLocation(new LocationInfo());
                friend.getLocation().setTime(64 - i);
            }
            friends.add(friend);
        }
        List<UserInfo> sorted = UserRepository.sortUsers(friends);
        // Expected order is ascending time, 1, 3, ..., 63 (the friend from i = 63 comes first),
        // followed by the 32 friends whose location is null.
        for (int i = 0; i < 32; i++) {
            assertEquals(2 * i + 1, sorted.get(i).getLocation().getTime());
            assertNull(sorted.get(32 + i).getLocation());
        }
    }

    @Test
    public void recreatedFriendsTabLeavesNoSecondLocationListener() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 0);
        // Counts the listeners registered after the first open; after recreate and a second open
        // the count must be unchanged, so the old fragment's listener must not stay registered.
        int listeners = AmapLocationManager.listeners.size();
        main.recreate();
        tab(main.get(), 0);
        assertEquals(listeners, AmapLocationManager.listeners.size());
    }

    @Test
    public void deleteFriend() {
        befriend(FRIEND);
        FriendsFragment friends = friendsTab(FRIEND);
        more(friends, FRIEND, R.id.delete_button);

        assertTrue(friends.deleteDialog.isShowing());
        // Confirming shows the success toast, and the friendship must be gone from both users'
        // lists, not only from the caller's.
        assertEquals(string(R.string.delete_success),
                awaitToast(() -> friends.deleteDialog.findViewById(R.id.tv_confirm).performClick()));
        assertTrue(backend.friendPhones(ME).isEmpty());
        assertTrue(backend.friendPhones(FRIEND).isEmpty());
        waitUntil(() -> row(friends.requireView(), FRIEND) == null);
    }

    @Test
    public void remarkFriend() {
        befriend(FRIEND);
        FriendsFragment friends = friendsTab(FRIEND);
        more(friends, FRIEND, R.id.remark_button);
        View confirm = friends.remarkDialog.findViewById(R.id.btn_confirm);

        // An empty remark is refused with the hint toast and the dialog stays open for a second
        // try.
        assertEquals(string(R.string.dialog_remark_hint), awaitToast(confirm::performClick));
        assertTrue(friends.remarkDialog.isShowing());
        ((EditText) friends.remarkDialog.findViewById(R.id.et_remark)).setText("  Mum ");
        // The typed "  Mum " is stored trimmed as "Mum", in ME's friend entry for FRIEND's id, and
        // the row then appears under the new title.
        assertEquals(string(R.string.update_success), awaitToast(() -> clickAgain(confirm)));
        assertEquals("Mum", backend.user(ME).friends.get(backend.user(FRIEND).id).remark);
        waitUntil(() -> row(friends.requireView(), "Mum") != null);
    }

    @Test
    public void showFriendPhone() {
        befriend(FRIEND);
        FriendsFragment friends = friendsTab(FRIEND);
        more(friends, FRIEND, R.id.phone_button);

        assertTrue(friends.phoneDialog.isShowing());
        List<String> shown = texts(friends.phoneDialog.getWindow().getDecorView());
        assertTrue(shown.contains(string(R.string.friend_phone)));
        // The dialog lists the friend_phone label together with FRIEND, which is the friend's
        // phone.
        assertTrue(shown.contains(FRIEND));
    }

    @Test
    public void hideMyLocationFromFriend() {
        befriend(FRIEND);
        locate(ME, 30.5728, 104.0668);
        FriendsFragment friends = friendsTab(FRIEND);
        row(friends.requireView(), FRIEND).findViewById(R.id.tv_action).performClick();
        TextView toggle = friends.morePopup.getContentView().findViewById(R.id.toggle_button);
        // Before hiding, the toggle offers popup_not_show_them; clicking it shows blocked_friend
        // and sets hidden on ME's entry for the friend.
        assertEquals(string(R.string.popup_not_show_them), toggle.getText().toString());

        assertEquals(string(R.string.blocked_friend), awaitToast(toggle::performClick));
        assertTrue(backend.user(ME).friends.get(backend.user(FRIEND).id).hidden);
        switchTo(FRIEND);
        // Seen from FRIEND's account, ME is the first fetched user, flagged isBlockedMe and sent
        // with no location at all.
        UserInfo me = await(users().fetchUsers()).get(0);
        assertEquals(ME, me.getPhone());
        assertTrue(me.isBlockedMe());
        assertNull(me.getLocation());
    }

    @Test
    public void friendSeesMarkAndReminderWhenHidden() {
        befriend(FRIEND);
        // Run while signed in as ME, this hides ME from FRIEND before the test switches to
        // FRIEND's view.
        await(users().updateVisibility(backend.user(FRIEND).id, true));
        switchTo(FRIEND);
        FriendsFragment friends = friendsTab(ME);

        View row = row(friends.requireView(), ME);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mark).getVisibility());
        // Tapping the hidden user's row shows the shield dialog instead of starting any activity.
        row.performClick();
        assertTrue(texts(friends.shieldDialog.getWindow().getDecorView()).contains(string(R.string.friend_shield_your)));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void friendsTabTrackAndAddFriendNeedMembership() {
        befriend(FRIEND, 31.2304, 121.4737);
        FriendsFragment friends = friendsTab(FRIEND, DEMO);
        View add = friends.requireView().findViewById(R.id.btn_add_friend);

        // Without membership a real friend's row and the add button both open MemberActivity, with
        // entry types 1003 and 1002; the demo row still opens TrackActivity with a virtual user.
        row(friends.requireView(), FRIEND).performClick();
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
        add.performClick();
        assertEquals(1002, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
        row(friends.requireView(), DEMO).performClick();
        assertTrue(((UserInfo) started(TrackActivity.class).getParcelableExtra(TrackActivity.EXTRA_USER)).isVirtual());

        // After membership the same row opens FRIEND's real track and the add button opens
        // AddFriendActivity with SOURCE_PROFILE.
        becomeMember();
        clickAgain(row(friends.requireView(), FRIEND));
        UserInfo shown = started(TrackActivity.class).getParcelableExtra(TrackActivity.EXTRA_USER);
        assertEquals(backend.user(FRIEND).id, shown.getId());
        assertFalse(shown.isVirtual());
        clickAgain(add);
        assertEquals(AddFriendActivity.SOURCE_PROFILE, started(AddFriendActivity.class).getIntExtra(AddFriendActivity.EXTRA_ENTRY_TYPE, -1));
    }
}
