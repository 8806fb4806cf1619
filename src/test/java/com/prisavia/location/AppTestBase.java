/*
 * Sets up and tears down each test's app and backend: before a test it installs an RxJava error
 * handler, clears the app's static singletons and caches, empties the OkHttp connection pools and
 * starts a new BackendServer; after it, it cancels calls, restarts RxJava's schedulers and stops
 * the server. Its helpers block the test thread while idling the main looper: waitUntil polls a
 * condition, await and awaitError turn a Single into its value or error, and waitForQuietNetwork
 * watches the OkHttp dispatchers. signIn and becomeMember build on these through the app's
 * repositories.
 */
package com.prisavia.location;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.prisavia.location.utils.LocationUploader;
import com.prisavia.location.utils.VerificationCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.analytics.AnalyticsManager;
import app.di.AppComponent;
import app.factory.RetrofitBuilderFactory;
import backend.BackendServer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Runs the app (App, its Hilt component, Retrofit client) against a fresh backend stand-in for each test.
 * The app keeps some state in static fields and timers; they are cleared here, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Made new in each startBackend; subclasses read users, requests and SMS codes from it.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        RxJavaPlugins.setErrorHandler(AppTestBase::onUndeliverableError);
        // Each static is reset as a fresh process would start; one left set would carry the
        // previous test's user, location or analytics state into the next.
        LocationRepository.currentSecret = null;
        AmapLocationManager.locationClient = null;
        AmapLocationManager.lastLocation = null;
        AmapLocationManager.started.set(false);
        AmapLocationManager.listeners.clear();
        LocationUploader.instance = null;
        VerificationCache.cache = null;
        AnalyticsManager.cachedResult = null;
        AnalyticsManager.pendingRequest = null;
        AnalyticsManager.userId = null;
        AnalyticsManager.userRepository = null;
        AnalyticsManager.sdk = null;
        // evictAll drops idle pooled connections, so no request reuses a socket to the previous
        // test's server.
        for (OkHttpClient client : RetrofitBuilderFactory.clients.values()) {
            client.connectionPool().evictAll();
        }
        backend = new BackendServer().start();
    }

    @After
    public void stopBackend() {
        for (OkHttpClient client : RetrofitBuilderFactory.clients.values()) {
            // Calls are cancelled before the server stops so no reply arrives into the next test.
            client.dispatcher().cancelAll();
        }
        // Shutdown then start gives the next test fresh scheduler threads; a retry delay scheduled
        // during shutdown is rejected, which onUndeliverableError tolerates.
        Schedulers.shutdown();
        Schedulers.start();
        backend.stop();
    }

    /**
     * RxJava's own handling (print, then the thread's uncaught-exception handler, which ends the JVM once App.init has
     * installed the crash reporter), except for a retry's next delay that stopBackend's Schedulers.shutdown() refused.
     */
    private static void onUndeliverableError(Throwable error) throws Throwable {
        // Only an error caused by RejectedExecutionException is swallowed; anything else is
        // rethrown to RxJava's default path.
        if (!(error.getCause() instanceof RejectedExecutionException)) {
            throw error;
        }
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static LocationRepository repository() {
        return LocationRepository.getInstance(app());
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A fixed 15 s deadline, checked only after the condition, so a condition that already
        // holds returns even when the test is late.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles first so posted replies run before each check; the 5 ms sleep gives OkHttp
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app has had no request in flight for 300 ms. */
    protected static void waitForQuietNetwork() {
        // One-element array so the lambda can move the start of the quiet period; it resets
        // whenever any client has a running or queued call.
        long[] quietSince = {System.currentTimeMillis()};
        waitUntil(() -> {
            long now = System.currentTimeMillis();
            if (RetrofitBuilderFactory.clients.values().stream().map(OkHttpClient::dispatcher)
                    .anyMatch(d -> d.runningCallsCount() + d.queuedCallsCount() > 0)) {
                quietSince[0] = now;
            }
            // Quiet means 300 ms with no calls; e.g. a call seen last at 1000 ms lets this return
            // at 1300 ms or later.
            return now - quietSince[0] >= 300;
        });
    }

    /** Subscribes on the main thread and returns the value, or throws the error the app would get. */
    protected static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The value is wrapped in an array so a value that is itself a Throwable is never taken
        // for an error; the reference stays null until a callback runs.
        single.subscribe(value -> result.set(new Object[]{value}), result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            // Errors become an AssertionError with the original as cause, so the test fails at
            // this call.
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    /** The error a call ends with. */
    protected static Throwable awaitError(Single<?> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Any success value is replaced by a marker string so it is never mistaken for the error.
        single.subscribe(value -> result.set("no error"), result::set);
        waitUntil(() -> result.get() != null);
        if (!(result.get() instanceof Throwable)) {
            throw new AssertionError("the call succeeded");
        }
        return (Throwable) result.get();
    }

    /**
     * SMS sign-in through the app's repository (the phone-number check in front of it is a hidden pattern), after the
     * signed-out requests of the start are answered, as they are long before a person has typed a code.
     */
    protected void signIn(String phone) {
        // Makes sure the repository exists, so its start-up requests go out before the wait for a
        // quiet network.
        repository();
        waitForQuietNetwork();
        // Requests a code, then logs in with the code the backend last made for that phone; the
        // final idle runs the login's main-thread work.
        await(repository().requestSmsCode(phone));
        await(repository().login(phone, backend.lastSmsCode(phone)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user becomes a member: an order through the app's repository, paid in the billing stand-in. */
    protected void becomeMember() {
        String orderId = await(((AppComponent) app().generatedComponent()).memberRepository.get().createOrder(1));
        backend.markPaid(orderId);
        // Refetches the location state and waits until it holds a value that is not expired.
        repository().fetchLocation();
        waitUntil(() -> repository().getLocation().getValue() != null && !repository().getLocation().getValue().isExpired());
    }

    /** Texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped with all their children; text views with empty text
        // add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
