/*
 * Robolectric tests of how the app's session reacts to a local test backend: a token the server no
 * longer knows, server codes 1004 to 1007, an offline failure, and the timed retry of the session
 * fetch. Each test signs in through the base class, acts on an activity or a repository, and then
 * checks the backend's request counts, the token-valid flag and the activities started. The retry
 * test swaps RxJava's computation scheduler for a TestScheduler, and resetClock removes that swap
 * after every test.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.mine.MineViewModel;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.utils.RxResponseUtil;
import com.zhuiji.position.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.mine.MineFragment;
import backend.BackendServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class SessionTest extends AppTestBase {

    private static final String ME = "13500000001";
    private static final String FRIEND = "13500000002";

    @After
    public void resetClock() {
        // Passing null drops the handler that the retry test installs, so the computation
        // scheduler runs on real time again; otherwise later tests would wait on a clock nobody
        // advances.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** A sign-in a minute after the previous one (the code request is throttled for 60 s). */
    private void signInLater(String phone) {
        // Moving the last request time back 60 000 ms makes the throttle count a full minute as
        // gone, so the next sign-in can ask for a code at once.
        repository().lastRequestTime -= 60_000;
        signIn(phone);
    }

    @Test
    public void sessionUnknownToServerLogsOut() throws Exception {
        signIn(ME);
        // A freshly started server has no record of the session just made, so the token the app
        // still holds is unknown to it.
        backend.stop();
        backend = new BackendServer().start();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening MainActivity makes a call with the old token; the test waits until the
        // repository marks the token invalid.
        waitUntil(() -> !repository().getTokenValid().getValue());
        // Draining the main looper lets LiveData observers redraw the Mine fragment before its
        // name field is read.
        ShadowLooper.idleMainLooper();
        // If no MineFragment is attached, name stays null and the assertion below fails with a
        // NullPointerException.
        TextView name = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                name = f.requireView().findViewById(R.id.tv_name);
            }
        }
        assertEquals(app().getString(R.string.mine_no_login), name.getText().toString());
        assertEquals("", repository().getSecret());
    }

    @Test
    public void friendsTrackWithoutMembershipIs1007AndOpensMemberPage() {
        signIn(ME);
        signInLater(FRIEND);
        // While FRIEND is signed in, this call leaves a friend request addressed to ME on the
        // backend, which ME accepts after signing back in.
        await(repository().userRepository.sendCode(ME));
        signInLater(ME);
        await(repository().userRepository.acceptDeal(backend.friendRequestsTo(ME).get(0).id));
        List<UserInfo> friends = await(repository().userRepository.fetchUsers());
        // Counting session requests first lets the wait below prove that a new session fetch
        // followed the track query.
        int sessionsBefore = backend.requests("user/session");

        Intent intent = new Intent(app(), TrackActivity.class).putExtra(TrackActivity.EXTRA_USER, friends.get(0));
        Robolectric.buildActivity(TrackActivity.class, intent).setup();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MemberActivity.class, shadowOf(shadowOf(app()).getNextStartedActivity()).getIntentClass());
        // Exactly one track query means the membership error was not retried.
        assertEquals(1, backend.requests("track/query"));
        waitUntil(() -> backend.requests("user/session") > sessionsBefore);
        // The session refresh that follows the error leaves the token valid.
        assertTrue(repository().getTokenValid().getValue());
    }

    @Test
    public void codes1004And1005ReachTheCallerAndLeaveSessionAlone() {
        signIn(ME);
        // The About page only serves as a ViewModelStoreOwner for MineViewModel.
        AboutActivity any = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MineViewModel mine = new ViewModelProvider(any).get(MineViewModel.class);

        // The backend answers an order for product 99 with code 1004 and its message.
        RxResponseUtil.ApiException stale = (RxResponseUtil.ApiException) awaitError(mine.memberRepository.createOrder(99));
        assertEquals(1004, stale.getCode());
        assertEquals("This product is no longer offered", stale.getErrorMessage());

        RxResponseUtil.ApiException wrong = (RxResponseUtil.ApiException) awaitError(repository().login(ME, "wrong"));
        assertEquals(1005, wrong.getCode());

        // After the looper settles, neither error has cleared the token or started an activity
        // from the application or the page.
        ShadowLooper.idleMainLooper();
        assertTrue(repository().getTokenValid().getValue());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(shadowOf(any).getNextStartedActivity());
    }

    @Test
    public void offlineFailureIsReportedOnceAndTheMainThreadGoesIdle() {
        // A null active network makes the device look offline, and the stopped backend makes the
        // request fail with an IOException.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        backend.stop();
        // blockingGet wraps a checked exception in a RuntimeException, so the test checks the
        // cause.
        RuntimeException failure = assertThrows(RuntimeException.class,
                () -> repository().userRepository.fetchUsers().blockingGet());
        assertTrue(failure.getCause() instanceof IOException);
        // At most 100 queued tasks are run; a failure that kept posting work would use up the
        // bound and fail the idle assertion.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void sessionFetchRetriesEveryTenSecondsButNotOn1006() throws Exception {
        TestScheduler clock = new TestScheduler();
        // From here on, retry delays pass only when the test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        signIn(ME);
        waitUntil(() -> repository().rawLocation.getValue() != null);
        // Waiting for the first location and a quiet network keeps the session-request count
        // stable.
        waitForQuietNetwork();
        int before = backend.requests("user/session");

        backend.stop();
        repository().fetchLocation();
        Thread.sleep(200);
        backend.start();
        Thread.sleep(300);
        // After 300 ms of real time the restarted backend has seen no new session request, since
        // the retry waits on the virtual clock.
        assertEquals(before, backend.requests("user/session"));
        waitUntil(() -> {
            // Each poll moves the virtual clock 10 seconds ahead until a session request arrives.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return backend.requests("user/session") > before;
        });

        await(repository().cancelAccount());
        repository().fetchLocation();
        // After the account is cancelled, the next fetch invalidates the token.
        waitUntil(() -> !repository().getTokenValid().getValue());
        Thread.sleep(300);
        int settled = backend.requests("user/session");
        // Sixty virtual seconds would cover six retry periods, yet the count must not grow, so no
        // retry follows this failure.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(settled, backend.requests("user/session"));
    }
}
