/*
 * Tests the location tab, page 1 of the main activity. The tab lists the own row and friends' rows
 * with fix times, fills a selected-position panel from the chosen row, and opens the track, invite
 * and add-friend screens depending on membership. It also checks how LocationUploader sends fixes
 * and hands back friends' locations. Backend state is seeded through the base class, and
 * asynchronous refreshes are polled with waitUntil.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.location.LocationViewModel;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.utils.LocationUploader;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.location.LocationFragment;
import backend.Model;

/** A tall screen, so the list under the selected-position panel lays out every row. */
@Config(qualifiers = "h1400dp")
public class LocationTabTest extends FriendTestBase {

    private LocationFragment locationTab(String... rows) {
        // Index 1 is the location page, the second tab title in MainScreenTest.
        return tab(openMain(), 1, rows);
    }

    private static String shown(LocationFragment location, int id) {
        // Reads the current text of a TextView in the fragment's view, such as the selected name
        // or coordinate.
        return ((TextView) location.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void locationTabShowsOwnAndFriendsPositions() {
        befriend(FRIEND, 31.2304, 121.4737);
        LocationFragment location = locationTab(string(R.string.my), FRIEND);
        // Located after the tab is open, so the own row must update live rather than on first
        // load.
        locate(ME, 30.5728, 104.0668);

        String me = string(R.string.my);
        waitUntil(() -> texts(row(location.requireView(), me)).contains(time(backend.user(ME).location.time)));
        assertTrue(texts(row(location.requireView(), FRIEND)).contains(time(backend.user(FRIEND).location.time)));
        assertEquals(me, texts(location.requireView().findViewById(R.id.recycler_view)).get(0));
        // With no row chosen, the panel shows the own position formatted with location_coordinate.
        assertEquals(string(R.string.location_coordinate, 30.5728, 104.0668), shown(location, R.id.tv_selected_coordinate));
    }

    @Test
    public void friendsFirstFixReachesTheirShownRow() {
        befriend(FRIEND);
        LocationFragment location = locationTab(FRIEND);
        // The point is written directly into the backend model and loadUsers refetches, so the row
        // must pick up a friend's first fix from a reload alone.
        Model.Point fix = new Model.Point();
        fix.latitude = 31.2304;
        fix.longitude = 121.4737;
        fix.time = System.currentTimeMillis();
        backend.user(FRIEND).location = fix;
        users().loadUsers();
        waitUntil(() -> texts(row(location.requireView(), FRIEND)).contains(time(fix.time)));
    }

    @Test
    public void selectFriendShowsTheirPosition() {
        befriend(FRIEND, 31.2304, 121.4737);
        LocationFragment location = locationTab(FRIEND);

        row(location.requireView(), FRIEND).performClick();
        // Selection updates the panel asynchronously; the coordinate is checked only after the
        // name has changed.
        waitUntil(() -> FRIEND.equals(shown(location, R.id.tv_selected_name)));
        assertEquals(string(R.string.location_coordinate, 31.2304, 121.4737), shown(location, R.id.tv_selected_coordinate));
    }

    @Test
    public void trackEntriesOpenTheSelectedUsersTrack() {
        befriend(FRIEND, 31.2304, 121.4737);
        locate(ME, 30.5728, 104.0668);
        // Two fixes give ME at least two route points, which the route check below requires.
        locate(ME, 30.5735, 104.0675);
        LocationFragment location = locationTab(FRIEND);

        // tv_action on a friend row opens that friend's track; after the own row is selected,
        // btn_track opens the own track.
        row(location.requireView(), FRIEND).findViewById(R.id.tv_action).performClick();
        UserInfo user = started(TrackActivity.class).getParcelableExtra(TrackActivity.EXTRA_USER);
        assertEquals(backend.user(FRIEND).id, user.getId());
        row(location.requireView(), string(R.string.my)).performClick();
        location.requireView().findViewById(R.id.btn_track).performClick();
        Intent mine = started(TrackActivity.class);
        assertTrue(((UserInfo) mine.getParcelableExtra(TrackActivity.EXTRA_USER)).isMine());

        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, mine).setup().get();
        List<String> route = new ArrayList<>();
        for (Model.Point p : backend.user(ME).points) {
            // Expected lines are numbered from 1 because route.size() + 1 is read before each add:
            // 1, 2, and so on, one per backend point, then joined by newlines.
            route.add(string(R.string.track_route_point, route.size() + 1, p.latitude, p.longitude));
        }
        assertTrue(route.size() >= 2);
        waitUntil(() -> String.join("\n", route).contentEquals(((TextView) track.findViewById(R.id.tv_route)).getText()));
    }

    @Test
    public void inviteAndAddFriendEntriesNeedMembership() {
        signIn(ME);
        LocationFragment location = locationTab();
        View invite = location.requireView().findViewById(R.id.btn_invite);
        View add = location.requireView().findViewById(R.id.btn_add_friend);

        invite.performClick();
        // Without membership both entries open MemberActivity with entry type 1003.
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
        add.performClick();
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));

        becomeMember();
        // After membership invite opens AddFriendActivity with SOURCE_SEARCH and add opens it with
        // SOURCE_MAP.
        clickAgain(invite);
        assertEquals(AddFriendActivity.SOURCE_SEARCH, started(AddFriendActivity.class).getIntExtra(AddFriendActivity.EXTRA_ENTRY_TYPE, -1));
        clickAgain(add);
        assertEquals(AddFriendActivity.SOURCE_MAP, started(AddFriendActivity.class).getIntExtra(AddFriendActivity.EXTRA_ENTRY_TYPE, -1));
    }

    @Test
    public void shareBehindHiddenPermissionNamesWithoutWeChat() {
        signIn(ME);
        // The provider is scoped to the fragment, so this is the same view model the tab uses;
        // firing shareClickEvent must produce the WeChat version toast.
        LocationViewModel viewModel = new ViewModelProvider(locationTab()).get(LocationViewModel.class);
        assertEquals(string(R.string.member_service_wechat_version_too_low_toast), awaitToast(viewModel.shareClickEvent::call));
    }

    @Test
    public void backgroundUploadBehindHiddenPermissionNames() {
        befriend(FRIEND, 31.2304, 121.4737);
        openMain();
        List<LocationInfo> returned = new ArrayList<>();
        // Collects every LocationInfo list the uploader hands to its listeners.
        LocationUploader.instance.addListener(returned::addAll);

        locate(ME, 30.5728, 104.0668);
        waitUntil(() -> !returned.isEmpty());
        // After the own fix is uploaded, the first entry handed back is FRIEND's location.
        assertEquals(backend.user(FRIEND).id, returned.get(0).getUserId());
        assertEquals(31.2304, returned.get(0).getLatitude(), 0);
        // The repository's friend entry must end up holding that very object, not just an equal
        // copy.
        waitUntil(() -> friendInfo(FRIEND).getLocation() == returned.get(0));
    }

    @Test
    public void fixesAreUploadedOnlyWhileSignedIn() {
        signIn(ME);
        // Signed out, a fix still updates the uploader's lastLocation but does not reach the
        // backend.
        repository().logout();
        fix(30.5728, 104.0668);
        assertEquals(30.5728, LocationUploader.instance.lastLocation.getLatitude(), 0);
        assertNull(backend.user(ME).location);

        // Signing back in sends the held fix, with the same longitude.
        switchTo(ME);
        waitUntil(() -> backend.user(ME).location != null);
        assertEquals(104.0668, backend.user(ME).location.longitude, 0);
    }
}
