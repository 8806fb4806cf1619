/*
 * Tests the splash screen across launches: the two-step agreement dialog and the three guide pages
 * on a first launch, the delayed jump to the main activity on later launches, and what agreeing
 * starts. The code's state is read straight from statics such as AppChannel, SharedStore,
 * AmapLocationManager.locationClient and LocationUploader.instance. ShadowLooper.idleMainLooper
 * runs posted main-thread work before each check. Without it, dismissals, page changes and the
 * delayed start would not have happened yet.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisavia.location.dialog.AgreementDialog;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.splash.SplashActivity;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.prisavia.location.utils.LocationUploader;
import com.prisavia.location.utils.PermissionUtil;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsManager;
import app.channel.AppChannel;
import store.SharedStore;

public class LaunchTest extends AppTestBase {

    private static AgreementDialog agreement() {
        // The cast fails if the newest dialog is not the agreement, and the isShowing assert
        // rejects one that was already dismissed.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void firstLaunchAgreeThenGuidePagesThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager2 pager = splash.findViewById(R.id.view_pager);
        View next = splash.findViewById(R.id.next_button);
        View start = splash.findViewById(R.id.start_button);
        AgreementDialog agreement = agreement();
        assertTrue(text(agreement, R.id.tv_content).getText().toString().startsWith(app().getString(R.string.agreement_one_step_content)));
        // The start button stays hidden until the last guide page, even while the agreement is
        // open.
        assertEquals(View.GONE, start.getVisibility());

        text(agreement, R.id.tv_agree).performClick();
        // Idled so the dismissal and any work posted by agreeing have run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppChannel.isPrivacyAgreed());

        // Pages 0 and 1 show next and hide start; two clicks move the pager 0 to 1 to 2, where the
        // two buttons swap.
        for (int page = 0; page < 2; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(View.VISIBLE, next.getVisibility());
            assertEquals(View.GONE, start.getVisibility());
            next.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        start.performClick();
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default true means an unwritten key would fail the assert, so start must have stored
        // false.
        assertFalse(SharedStore.get().getBoolean(SplashActivity.KEY_FIRST_LAUNCH, true));

        // Built from the exact intent the splash issued, so the main activity must open from it
        // and show its tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertTrue(texts(main.findViewById(R.id.tab_layout)).contains(app().getString(R.string.main_pager_mine)));
    }

    @Test
    public void firstLaunchDisagreeTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog agreement = agreement();
        // The first step offers agree and disagree; exit only appears after a disagree.
        assertEquals(View.GONE, text(agreement, R.id.tv_exit).getVisibility());

        text(agreement, R.id.tv_disagree).performClick();
        // Disagreeing once keeps the splash open and switches the text to the second step,
        // replacing disagree with exit.
        assertTrue(text(agreement, R.id.tv_content).getText().toString().startsWith(app().getString(R.string.agreement_two_step_content)));
        assertEquals(View.GONE, text(agreement, R.id.tv_disagree).getVisibility());
        assertEquals(View.VISIBLE, text(agreement, R.id.tv_exit).getVisibility());
        assertFalse(splash.isFinishing());

        text(agreement, R.id.tv_exit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertFalse(AppChannel.isPrivacyAgreed());
        // A null client shows the location SDK was never started without consent.
        assertNull(AmapLocationManager.locationClient);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToMainAfterTwoSeconds() {
        // Marks the agreement as given and the first launch as done, so no dialog and no guide
        // adapter are set up.
        AppChannel.setAgreed(true);
        SharedStore.get().putBoolean(SplashActivity.KEY_FIRST_LAUNCH, false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((ViewPager2) splash.findViewById(R.id.view_pager)).getAdapter());
        // Nothing is started at 1900 ms; the next 100 ms reach 2000 ms, and only then is the main
        // activity started.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingStartsTheSdksLocationFixReachesTheUploaderAndClientIdReachesServer() {
        // Grants the app's permissions and seeds a last-known GPS fix, so the location source has
        // a fix ready once agreeing starts it.
        shadowOf(app()).grantPermissions(PermissionUtil.getPermissions());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Only the click on agree below creates the client.
        assertNull(AmapLocationManager.locationClient);
        text(agreement(), R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(AmapLocationManager.locationClient);
        // The seeded fix must reach both the location manager and the uploader's lastLocation.
        assertEquals(31.2304, AmapLocationManager.getLastLocation().getLatitude(), 1e-9);
        assertEquals(121.4737, LocationUploader.instance.lastLocation.getLongitude(), 1e-9);
        String clientId = AnalyticsManager.sdk.getCurrentClientId();
        // Polls until the analytics client id appears among the ids the backend received.
        waitUntil(() -> backend.clientIds().containsValue(clientId));

        signIn("13800000001");
        // Signing in afterwards uploads the held fix for that user, with the same latitude.
        waitUntil(() -> backend.user("13800000001").location != null);
        assertEquals(31.2304, backend.user("13800000001").location.latitude, 1e-9);
    }
}
