/*
 * Tests the code-login screen: requesting an SMS code, its 60-second countdown, the request
 * throttle, the lock after five wrong codes, and carrier one-tap sign-in. The activity is opened
 * with start mode 1001, and each test drives it through LoginViewModel or the repository. A
 * TestScheduler stands in for RxJava's computation scheduler, so the countdown only moves when
 * tick advances it. It is removed after each test so other tests get real scheduling.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.login.LoginViewModel;
import com.prisavia.location.utils.RxResponseUtil;
import com.zhuiji.position.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class LoginTest extends AppTestBase {

    private static final String PHONE = "13700000001";

    /**
     * Virtual time for the countdown, advanced only by tick.
     */
    private final TestScheduler clock = new TestScheduler();
    private LoginCodeActivity activity;
    private LoginViewModel viewModel;

    @Before
    public void openLogin() {
        // Installed before the activity is built, so work that asks for the computation scheduler
        // during setup already gets the clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Intent intent = new Intent(app(), LoginCodeActivity.class).putExtra(LoginCodeActivity.EXTRA_START_MODE, 1001);
        activity = Robolectric.buildActivity(LoginCodeActivity.class, intent).setup().get();
        viewModel = new ViewModelProvider(activity).get(LoginViewModel.class);
        waitForQuietNetwork();
    }

    @After
    public void resetClock() {
        // A null handler puts back RxJava's default computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private TextView getCode() {
        return activity.findViewById(R.id.tv_get_code);
    }

    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Idled after advancing, so UI updates posted by the countdown have run before the label
        // is read.
        ShadowLooper.idleMainLooper();
    }

    private static void waitForToast(int res) {
        String text = app().getString(res);
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so a later wait cannot match this same toast again.
        ShadowToast.reset();
    }

    @Test
    public void smsLoginBehindHiddenPhoneCheck() {
        viewModel.requestVerifyCode(PHONE);
        waitForToast(R.string.login_verification_code_request_success_toast);
        assertNotNull(backend.lastSmsCode(PHONE));

        tick(0);
        // tick(0) fires the first emission: the label reads 60 and the button is disabled.
        assertEquals(app().getString(R.string.login_code_countdown, "60"), getCode().getText().toString());
        assertFalse(getCode().isEnabled());
        tick(58);
        // After 58 more seconds the label reads 2; one more second restores the get-code label and
        // re-enables the button.
        assertEquals(app().getString(R.string.login_code_countdown, "2"), getCode().getText().toString());
        tick(1);
        assertEquals(app().getString(R.string.login_get_code), getCode().getText().toString());
        assertTrue(getCode().isEnabled());

        // Logs in with the code the backend recorded; the token then equals the phone and the
        // backend has created the user.
        await(repository().login(PHONE, backend.lastSmsCode(PHONE)));
        assertTrue(repository().getTokenValid().getValue());
        assertEquals(PHONE, repository().getToken().getValue());
        assertNotNull(backend.user(PHONE));
    }

    @Test
    public void wrongCodeIs1005AndFiveWrongCodesLockLoginUntilNewCode() {
        await(repository().requestSmsCode(PHONE));
        String code = backend.lastSmsCode(PHONE);
        // Each wrong code fails with ApiException code 1005, and no token is set.
        for (int i = 0; i < 5; i++) {
            Throwable wrong = awaitError(repository().login(PHONE, "wrong"));
            assertEquals(1005, ((RxResponseUtil.ApiException) wrong).getCode());
        }
        assertFalse(repository().getTokenValid().getValue());

        // The sixth try fails locally with RetryLimitException even with the right code: the
        // backend counted only 5 logins and created no user.
        Throwable locked = awaitError(repository().login(PHONE, code));
        assertTrue(locked instanceof LocationRepository.RetryLimitException);
        assertEquals(5, backend.requests("user/login"));
        assertNull(backend.user(PHONE));

        // Moving lastRequestTime 60 s back lets a new code request pass the throttle, and a fresh
        // code clears the lock.
        repository().lastRequestTime -= 60_000;
        await(repository().requestSmsCode(PHONE));
        await(repository().login(PHONE, backend.lastSmsCode(PHONE)));
        assertTrue(repository().getTokenValid().getValue());
    }

    @Test
    public void codeRequestsAreThrottledDuringCountdownAndForSixtySeconds() {
        viewModel.requestVerifyCode(PHONE);
        waitForToast(R.string.login_verification_code_request_success_toast);
        tick(0);

        // A second request during the countdown is refused with the frequency toast and never
        // reaches the backend.
        viewModel.requestVerifyCode(PHONE);
        waitForToast(R.string.login_request_code_frequently_toast);
        assertEquals(1, backend.requests("user/sms-code"));

        // Advancing the virtual clock re-enables the button but does not move lastRequestTime, so
        // the next request is still refused.
        tick(60);
        assertTrue(getCode().isEnabled());
        viewModel.requestVerifyCode(PHONE);
        waitForToast(R.string.login_request_code_frequently_toast);
        assertEquals(1, backend.requests("user/sms-code"));
        assertTrue(getCode().isEnabled());

        // Only shifting lastRequestTime back lets the request through, making the backend count 2.
        repository().lastRequestTime -= 60_000;
        viewModel.requestVerifyCode(PHONE);
        waitForToast(R.string.login_verification_code_request_success_toast);
        assertEquals(2, backend.requests("user/sms-code"));
    }

    @Test
    public void carrierOneTapHasNoNumberSoSmsLoginStaysAndSaysSo() {
        // Idling lets the automatic one-tap attempt finish; it fails with quick_login_fail without
        // a server call, and the phone field stays.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(app().getString(R.string.quick_login_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.et_phone).isShown());
        assertEquals(0, backend.requests("user/quick-login"));
    }

    @Test
    public void carrierRegisterWithStandInTokenSignsInAndCloses() {
        // The two-element grant is passed to quickLogin as its two arguments.
        String[] grant = backend.issueCarrierToken(PHONE);
        viewModel.quickLogin(grant[0], grant[1]);
        waitForToast(R.string.login_success);
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, repository().getToken().getValue());
        assertNotNull(backend.user(PHONE));
    }

    @Test
    public void carrierRegisterRetriesThreeTimesThenShowsServerMessage() {
        // The virtual clock is removed so any delayed retries run in real time instead of waiting
        // for ticks.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        ShadowToast.reset();
        viewModel.quickLogin("YDunknown", "000000");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("One-tap sign-in could not be verified", ShadowToast.getTextOfLatestToast());
        // Four requests means the first call plus three retries, after which the server's message
        // is shown and no token is set.
        assertEquals(4, backend.requests("user/quick-login"));
        assertFalse(activity.isFinishing());
        assertFalse(repository().getTokenValid().getValue());
    }
}
