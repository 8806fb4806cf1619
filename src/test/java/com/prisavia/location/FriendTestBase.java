package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.prisavia.location.utils.LocationUploader;
import com.zhuiji.position.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.binding.ViewBindingAdapters;
import app.channel.AppChannel;
import backend.Model;

/** Users, friendships, memberships and device fixes made through the app's own repositories and SDK stand-ins. */
public abstract class FriendTestBase extends AppTestBase {

    static final String ME = "13800000001";
    static final String FRIEND = "13900000002";

    protected static UserRepository users() {
        return repository().userRepository;
    }

    /**
     * Signs another user in on this device (the 60-second code throttle is per device, so that minute is let pass) and
     * waits for the friend and request lists the sign-in reloads.
     */
    protected void switchTo(String phone) {
        // Clearing lastRequestTime lifts the per-device code throttle so another user can request
        // a code at once.
        repository().lastRequestTime = 0;
        signIn(phone);
        // Waits for both reloads the sign-in starts, users and locations, to finish.
        waitUntil(() -> !users().loadingUsers && !users().loadingLocations);
    }

    /** The other user uploads the given fixes (lat, lng pairs) and asks me through the app; I accept. I stay signed in. */
    protected void befriend(String other, double... fixes) {
        // ME signs in first so the backend knows ME before the other user sends the request.
        signIn(ME);
        switchTo(other);
        // Reads fixes as lat, lng pairs; an odd trailing value is ignored, e.g. three values give
        // one fix.
        for (int i = 0; i + 1 < fixes.length; i += 2) {
            locate(other, fixes[i], fixes[i + 1]);
        }
        // Sent while the other user is signed in, so the request runs from them to ME.
        await(users().sendCode(ME));
        switchTo(ME);
        // Takes index 0 of the requests to ME, so an earlier request to ME would be accepted
        // instead of this one.
        await(users().acceptDeal(backend.friendRequestsTo(ME).get(0).id));
        users().loadUsers();
        // Reloads, then waits until the friend list holds the other phone.
        waitUntil(() -> friendInfo(other) != null);
    }

    protected static UserInfo friendInfo(String phone) {
        List<UserInfo> friends = users().usersData.getValue();
        // A null list counts as empty; the first user whose phone matches is returned.
        for (UserInfo user : friends == null ? new ArrayList<UserInfo>() : friends) {
            if (phone.equals(user.getPhone())) {
                return user;
            }
        }
        return null;
    }

    /**
     * The device's next fix: the platform's last known location, which the AMap stand-in reports. AMap is started as after
     * the agreement; the location permission it checks has a hidden name (and restartLocation's notification a hidden
     * service name), so its client is started the way restartLocation does once that permission is granted.
     */
    protected static void fix(double lat, double lng) {
        fix(lat, lng, System.currentTimeMillis());
    }

    protected static void fix(double lat, double lng, long time) {
        // A GPS location with the given time, set as the shadow LocationManager's last known
        // location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(time);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The first fix starts the location client; later fixes idle five seconds of looper time
        // so the running client reports the new location.
        if (AmapLocationManager.locationClient == null) {
            AmapLocationManager.started.set(false);
            AppChannel.setAgreed(true);
            AmapLocationManager.start(app());
            AmapLocationManager.locationClient.startLocation();
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
    }

    /** A fix while this user is signed in, and its upload by LocationUploader (done when the app has the reply). */
    protected void locate(String phone, double lat, double lng) {
        fix(lat, lng);
        waitUntil(() -> {
            Model.Point p = backend.user(phone).location;
            // Coordinates are compared with ==, so the backend must hold exactly the doubles
            // passed in, and the uploader must have no pending upload.
            return p != null && p.latitude == lat && p.longitude == lng && LocationUploader.instance.pendingUpload.isDisposed();
        });
    }

    protected MainActivity openMain() {
        // setup runs create through resume; the idle then runs work posted during start-up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Selects a tab of the main screen (Friends 0, Location 1, Messages 2, Me 3); waits for list rows showing the texts. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F tab(MainActivity main, int index, String... rows) {
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        // ViewPager2's fragment adapter tags fragments f plus their item id, which by default is
        // the position, so this finds the selected tab.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        F fragment = (F) main.getSupportFragmentManager().findFragmentByTag("f" + index);
        for (String text : rows) {
            // Each text must appear in some attached row before the fragment is returned.
            waitUntil(() -> row(fragment.requireView(), text) != null);
        }
        return fragment;
    }

    /** The row of the screen's list whose visible texts include the given text, or null. */
    protected static View row(View root, String text) {
        // Only rows currently attached to the list are searched, so an off-screen row gives null;
        // a root without recycler_view throws.
        RecyclerView list = root.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the visible text view showing the label; false when there is none. */
    protected static boolean tap(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact text match; when the matched view's click runs no listener, performClick is false
        // and the search goes on to later views.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks a view a second time: the app's click binding ignores a second click within its throttle window. */
    protected static void clickAgain(View view) {
        try {
            // Sleeps past CLICK_DEBOUNCE_MS with a 50 ms margin so the click is not dropped; the
            // result of performClick is not checked.
            Thread.sleep(ViewBindingAdapters.CLICK_DEBOUNCE_MS + 50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Runs an action and waits for the toast it shows (ToastUtils posts toasts to the main thread); returns its text. */
    protected static String awaitToast(Runnable action) {
        // Counts toasts first so a toast shown before the action is not taken as its result; the
        // text returned is the latest toast's.
        int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, from any context; it must be of the given class. */
    protected static Intent started(Class<?> activity) {
        // Takes the next started intent off the queue; a null intent fails the equality with the
        // class name.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(activity.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static String string(int id, Object... args) {
        // Formats the resource string with the given args; with none it returns the plain string.
        return app().getString(id, args);
    }

    /** A time as the app's lists show it. */
    protected static String time(long millis) {
        // Formats to minute precision in the default locale and time zone, so seconds never
        // appear.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
