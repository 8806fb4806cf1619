/*
 * Robolectric tests of the track screen: the route drawn from a friend's uploaded points, the
 * rules for the start and end times, the history list, the demo track for non-members, and the
 * membership gates. Helpers open TrackActivity with a UserInfo extra, read TextViews, wait until
 * the route title shows an expected point count, and set a time through the date dialog and then
 * the time dialog. Friendship and membership are set up through FriendTestBase, and the results
 * are checked against the page, TrackViewModel, toasts and the backend model.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.module.track.TrackViewModel;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import backend.Model;

/** A tall screen, so the history list under the route lays out every row. */
@Config(qualifiers = "h1400dp")
public class TrackTest extends FriendTestBase {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    /**
     * Two points as latitude and longitude pairs, (31.2304, 121.4737) and (31.2310, 121.4750),
     * which the route text lists in that order.
     */
    private static final double[] ROUTE = {31.2304, 121.4737, 31.2310, 121.4750};

    private static TrackActivity openTrack(UserInfo user) {
        Intent intent = new Intent(app(), TrackActivity.class).putExtra(TrackActivity.EXTRA_USER, user);
        return Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitRoute(TrackActivity track, int points) {
        // The title formatted with the point count shows that the query has finished, so later
        // reads never see a half-loaded route.
        waitUntil(() -> string(R.string.track_route_title, points).equals(text(track, R.id.tv_route_title)));
    }

    /** Picks a time through the field's date and time dialogs. */
    private static void pick(TrackActivity track, int field, long time) {
        // The Calendar uses the default time zone, the same zone the dialogs show, so its fields
        // match what the user would pick.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        track.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date button's callback, which opens the time dialog before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second idle delivers the chosen time to the view model and to any toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendTrackShowsRouteFromUploadedPoints() {
        befriend(FRIEND, ROUTE);
        becomeMember();
        TrackActivity track = openTrack(friendInfo(FRIEND));

        awaitRoute(track, 2);
        assertEquals(string(R.string.track_route_point, 1, 31.2304, 121.4737) + "\n"
                + string(R.string.track_route_point, 2, 31.2310, 121.4750), text(track, R.id.tv_route));
        assertEquals(string(R.string.track_title, FRIEND), track.getTitle().toString());
    }

    @Test
    public void trackTimeWindowRules() {
        befriend(FRIEND, ROUTE);
        becomeMember();
        TrackActivity track = openTrack(friendInfo(FRIEND));
        awaitRoute(track, 2);
        TrackViewModel viewModel = new ViewModelProvider(track).get(TrackViewModel.class);
        // The current end time anchors every window the test builds.
        long end = viewModel.getEndTime().getValue();

        // A start two days before the end breaks the one-day limit: the start is kept, an error
        // toast shows, and the end moves to start plus one day. With end E, it becomes E minus one
        // day.
        pick(track, R.id.tv_start_time, end - 2 * DAY);
        assertEquals(string(R.string.track_choose_time_error), ShadowToast.getTextOfLatestToast());
        long start = viewModel.getStartTime().getValue();
        // The time dialog sets only hours and minutes, so the start can differ from the request by
        // under a minute.
        assertTrue(Math.abs(start - (end - 2 * DAY)) < 60_000);
        assertEquals(start + DAY, (long) viewModel.getEndTime().getValue());
        assertEquals(time(start), text(track, R.id.tv_start_time));

        // Refreshing over the moved window shows the load-failure toast.
        assertEquals(string(R.string.track_load_fail), awaitToast(() -> track.findViewById(R.id.btn_refresh).performClick()));

        int toasts = ShadowToast.shownToastCount();
        // An end one hour before the start gives exactly one toast and pulls the start to the new
        // end minus one day.
        pick(track, R.id.tv_end_time, start - HOUR);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        long newEnd = viewModel.getEndTime().getValue();
        assertEquals(newEnd - DAY, (long) viewModel.getStartTime().getValue());

        // A start two hours before the end lies within the window, so no toast shows and the end
        // stays the same.
        pick(track, R.id.tv_start_time, newEnd - 2 * HOUR);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(newEnd, (long) viewModel.getEndTime().getValue());
    }

    @Test
    public void historyListsTheTrackPoints() {
        befriend(FRIEND, ROUTE);
        becomeMember();
        TrackActivity track = openTrack(friendInfo(FRIEND));
        awaitRoute(track, 2);

        track.findViewById(R.id.btn_history).performClick();
        // The wait needs both the history fragment and four child views in its RecyclerView before
        // the row texts are read.
        waitUntil(() -> track.getSupportFragmentManager().findFragmentById(R.id.history_container) != null
                && ((RecyclerView) track.findViewById(R.id.history_container).findViewById(R.id.recycler_view)).getChildCount() == 4);
        List<String> rows = texts(track.findViewById(R.id.history_container));
        List<Model.Point> points = backend.user(FRIEND).points;
        // The rows hold the formatted time of each point the backend stored.
        assertTrue(rows.contains(time(points.get(0).time)));
        assertTrue(rows.contains(time(points.get(1).time)));
    }

    @Test
    public void demoFriendTrackForNonMember() {
        signIn(ME);
        // The signed-in user's own record, opened without membership, shows a 31-point route.
        UserInfo demo = await(users().fetchCurrentUser());
        TrackActivity track = openTrack(demo);

        awaitRoute(track, 31);
        assertEquals(View.VISIBLE, track.findViewById(R.id.layout_member_required).getVisibility());
        track.findViewById(R.id.btn_member).performClick();
        // The member button opens the member page with entry type 1003.
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
    }

    @Test
    public void friendTrackNeedsMembership() {
        befriend(FRIEND, ROUTE);
        TrackActivity track = openTrack(friendInfo(FRIEND));
        waitUntil(() -> string(R.string.track_load_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failed first load opens the member page with entry type 0.
        assertEquals(0, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));

        track.findViewById(R.id.btn_refresh).performClick();
        // Refresh and history each open the member page with entry type 1003, and the history
        // panel stays hidden.
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
        track.findViewById(R.id.btn_history).performClick();
        assertEquals(1003, started(MemberActivity.class).getIntExtra(MemberActivity.EXTRA_ENTRY_TYPE, -1));
        assertEquals(View.GONE, track.findViewById(R.id.history_container).getVisibility());
    }
}
