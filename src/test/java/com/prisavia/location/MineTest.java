/*
 * Tests the mine tab of the main screen: where each entry leads, signed in and signed out, signing
 * out, cancelling the account through its confirm dialog, and customer service by service type.
 * RxJava's computation scheduler is pointed at a TestScheduler, and every tap advances it one
 * second first. That puts repeated taps a second apart on the clock the click handling uses. Each
 * test signs in or inits the app, opens the tab, taps entries and then checks the next started
 * activity, the latest toast or the backend.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisavia.location.dialog.AccountLogoutDialog;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.customerservice.CustomerServiceActivity;
import com.prisavia.location.module.feedback.UserFeedbackActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.permission.PermissionSettingActivity;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.zhuiji.position.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.channel.AppChannel;
import app.mine.MineFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class MineTest extends AppTestBase {

    private static final String PHONE = "13600000001";

    /**
     * Shared by all computation scheduler requests during a test, via the handler set in
     * debouncedClicksOnTestClock.
     */
    private final TestScheduler clock = new TestScheduler();
    private MainActivity main;
    /**
     * Root view of the MineFragment, set by openMineTab; stays null if no such fragment is found.
     */
    private View mine;

    @Before
    public void debouncedClicksOnTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Clearing the handler returns later tests to the default computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first lets the start-up dialog appear, so the latest dialog is the one dismissed.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.requireView();
            }
        }
    }

    private void tap(int id) {
        // The second on the test clock comes before the click, so every tap, including the first,
        // is a second after the one before.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        mine.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reading the next started intent also consumes it, so each check only sees what the latest
     * tap started; null means nothing started.
     */
    private Class<?> opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreensAndEmergencyContactsNeedMembership() {
        signIn(PHONE);
        openMineTab();
        // The name line shows the phone from index 7 on, so "13600000001" gives "0001".
        assertEquals(app().getString(R.string.mine_logged, PHONE.substring(7)), text(R.id.tv_name));

        tap(R.id.item_member);
        assertEquals(MemberActivity.class, opened());
        tap(R.id.item_permission);
        assertEquals(PermissionSettingActivity.class, opened());
        tap(R.id.item_feedback);
        assertEquals(UserFeedbackActivity.class, opened());
        tap(R.id.item_about);
        assertEquals(AboutActivity.class, opened());

        tap(R.id.item_customer_service);
        // Customer service starts its page only after a network call, hence the wait.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class, shadowOf(service).getIntentClass());
        // The chat URL is built on the backend base URL with the service/chat path.
        assertTrue(service.getStringExtra(CustomerServiceActivity.EXTRA_URL).startsWith(backend.getBaseUrl() + "service/chat"));

        tap(R.id.item_share);
        assertEquals(app().getString(R.string.member_service_wechat_version_too_low_toast), ShadowToast.getTextOfLatestToast());

        // Without membership the emergency contact entry leads to the member page; after the free
        // claim it opens UrgentActivity.
        tap(R.id.item_urgent);
        assertEquals(MemberActivity.class, opened());

        tap(R.id.item_free_member);
        waitUntil(() -> app().getString(R.string.member_free_get_success, 3).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.membership("user:" + backend.user(PHONE).id).isActive(System.currentTimeMillis()));
        waitUntil(() -> text(R.id.tv_member_state).equals(app().getString(R.string.mine_member_active)));
        tap(R.id.item_urgent);
        assertEquals(UrgentActivity.class, opened());
    }

    @Test
    public void signedOutEntriesAskForLogin() {
        AppChannel.setAgreed(true);
        app().init();
        openMineTab();
        // Signed out, the tab shows the no-login name and hides the cancel-account entry.
        assertEquals(app().getString(R.string.mine_no_login), text(R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.item_logout).getVisibility());

        tap(R.id.layout_account);
        assertEquals(LoginCodeActivity.class, opened());
        tap(R.id.item_free_member);
        assertEquals(LoginCodeActivity.class, opened());
        tap(R.id.item_urgent);
        assertEquals(LoginCodeActivity.class, opened());
    }

    @Test
    public void logOutSignsOutAndKeepsTheAccount() {
        signIn(PHONE);
        openMineTab();

        tap(R.id.item_sign_out);
        waitUntil(() -> app().getString(R.string.logout_success).equals(ShadowToast.getTextOfLatestToast()));
        // Signing out invalidates the token and hides the sign-out entry, but the backend user
        // remains.
        assertFalse(repository().getTokenValid().getValue());
        assertEquals(app().getString(R.string.mine_no_login), text(R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.item_sign_out).getVisibility());
        assertNotNull(backend.user(PHONE));
    }

    @Test
    public void cancelAccountConfirmedDeletesItOnServerAndSignsOut() {
        signIn(PHONE);
        openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_logout).getVisibility());

        tap(R.id.item_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountLogoutDialog);
        // Cancelling the dialog closes it and keeps the session valid.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(repository().getTokenValid().getValue());

        tap(R.id.item_logout);
        // The same dialog instance is shown again for the second tap.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_logout).performClick();
        waitUntil(() -> app().getString(R.string.account_logout_success).equals(ShadowToast.getTextOfLatestToast()));
        // Confirming deletes the user on the backend and signs out locally.
        assertNull(backend.user(PHONE));
        assertFalse(repository().getTokenValid().getValue());
        assertEquals(app().getString(R.string.mine_no_login), text(R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.item_logout).getVisibility());
    }

    @Test
    public void customerServiceBranchesOnServiceType() {
        signIn(PHONE);
        openMineTab();

        // Type 0 means no customer service and only shows a toast.
        backend.setServiceType(0);
        tap(R.id.item_customer_service);
        waitUntil(() -> app().getString(R.string.no_customer_service).equals(ShadowToast.getTextOfLatestToast()));

        backend.setServiceType(2);
        tap(R.id.item_customer_service);
        waitUntil(() -> app().getString(R.string.wechat_version_too_low_toast).equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts lets the null check below prove that type 3 showed none.
        ShadowToast.reset();
        backend.setServiceType(3);
        tap(R.id.item_customer_service);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CommonLoadingDialog);
        // Type 3 shows a loading dialog while service/info is requested, ending with no toast and
        // no page opened.
        waitUntil(() -> backend.requests("service/info") == 3 && !loading.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertNull(opened());
    }
}
