/*
 * Wires GravityEngineSDK analytics into the app through static state. init sets up the SDK in the
 * main process and starts a sync. The sync obtains a distinct id and initializes the SDK with it.
 * The id is read from SharedStore under storageKey. If no id is stored, or a reset is requested,
 * it is fetched from LocationRepository.fetchLocationState and then stored. GravityInitCallback
 * completes initialization: it records userId, uploads the client id and delivers the Boolean kept
 * in cachedResult. Each new sync disposes pendingRequest first, so one sync subscription is live
 * at a time, and tracking calls are dropped while sdk is null.
 */
package app.analytics;

import android.app.Application;
import android.text.TextUtils;

import app.di.Strings;
import app.session.UserSession;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;

import app.channel.AppChannel;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.disposables.Disposable;

import com.prisavia.location.utils.AppSchedulers;

import org.json.JSONObject;

import store.SharedStore;

import logging.AppLog;

import core.AppContext;
import core.ProcessUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyticsManager {
    public static final boolean DEBUG = false;
    public static final String logTag = Strings.decode("", "");
    public static final String appKey = Strings.decode("", "");
    public static final String storageKey = Strings.decode("", "");
    /**
     * Assigned by setupSdk and left null if setup throws; getSdk retries the setup lazily.
     */
    public static GravityEngineSDK sdk;
    /**
     * Null until a sync succeeds, then holds the Boolean that GravityInitCallback.isValidResponse
     * produced for the SDK's gid response.
     */
    public static Boolean cachedResult;
    /**
     * Subscription of the most recent sync chain, kept so the next sync can dispose it.
     */
    public static Disposable pendingRequest;
    /**
     * Set to the distinct id when SDK initialization succeeds and cleared on logout; loginSdk
     * passes it to sdk.login.
     */
    public static String userId;
    /**
     * Source of the distinct id when none is stored; it is only assigned in init, so resolveToken
     * depends on init having run in this process.
     */
    public static LocationRepository userRepository;

    public static void init(Application application) {
        // Other processes return here, leaving userRepository and sdk unset.
        if (!ProcessUtils.isMainProcess(application)) return;
        userRepository = LocationRepository.getInstance(application);
        setupSdk(application);
        // reset=false lets the sync reuse a stored token and skip the network fetch.
        syncWithServer(false, null);
    }

    /**
     * Clearing the token and syncing with reset=true forces a fresh device id. The SDK then logs
     * in with the userId that GravityInitCallback set just before the sync reported success.
     */
    public static void loginUser() {
        clearStoredToken();
        GravityEngineSDK gravityEngineSDK = getSdk();
        if (gravityEngineSDK==null){
            return;
        }
        retrySync(true, () -> loginSdk(gravityEngineSDK));
    }


    public static void logoutUser() {
        userId = null;
        GravityEngineSDK gravityEngineSDK = getSdk();
        if (gravityEngineSDK==null){
            return;
        }
        // The logout callback starts a non-forced resync, which reuses the still-stored token.
        gravityEngineSDK.logout(() -> onLogoutDone());
    }

    public static void clearStoredToken() {
        // An empty string rather than a removed key; resolveToken treats it as missing through
        // TextUtils.isEmpty.
        SharedStore.getInstance().putString(storageKey, "");
    }

    public static void onLogoutDone() {
        Strings.decode("", "");
        syncWithServer(false, null);
    }

    public static void trackEvent(String event) {
        trackEvent(event, null);
    }

    public static void trackEvent(String event, Map<String, Object> properties) {
        if (sdk != null) {
            // Properties are wrapped in a JSONObject only when present; null properties reach the
            // SDK as a null JSONObject.
            JSONObject jsonObject = properties != null ? new JSONObject(properties) : null;
            sdk.track(event, jsonObject);
        }
    }

    public static void trackPayEvent(int priceInt, String orderID, String localizedTitle, String currencyCode) {
        if (sdk != null) {
            sdk.trackPayEvent(priceInt, Strings.decode("", ""), orderID, localizedTitle, currencyCode);
        }
    }

    public static void startTimeEvent(String eventName) {
        if (sdk != null) {
            sdk.timeEvent(eventName);
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Boolean getCachedResult() {
        return cachedResult;
    }

    /**
     * requestToken yields the distinct id and initSdkAsync initializes the SDK with it. The chain
     * is retried through AppSchedulers.retryWhen and runs with the ioThread transformer. If it
     * still errors, onError logs the failure and starts the same sync again, so a failing sync
     * keeps restarting.
     */
    public static void syncWithServer(boolean reset, Runnable onFinish) {
        GravityEngineSDK sdk = getSdk();
        if (sdk==null){
            return;
        }
        // 取消先前的请求
        if (pendingRequest != null) {
            // Disposing the old chain stops its callbacks, so only the newest sync writes
            // cachedResult and runs its onFinish.
            pendingRequest.dispose();
        }

        Strings.decode("", "");
        requestToken(reset).flatMap(token -> initSdkAsync(token)).
                retryWhen(AppSchedulers.retryWhen(null, 20,  TimeUnit.SECONDS)).
                compose(AppSchedulers.Transformers.ioThread()).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
                        pendingRequest = disposable;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean succ) {
                        cachedResult = succ;
                        Strings.decode("", "");
                        Strings.decode("", "");
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        AppLog.errorFormat(Strings.decode("", ""), Strings.decode("", ""), e.getMessage());
                        // Restarts with the same reset flag and onFinish; the restart does nothing
                        // if getSdk still returns null.
                        retrySync(reset, onFinish);
                    }
                });
    }

    public static Single<String> requestToken(boolean reset) {
        // The flatMap defers resolveToken to subscription time, so every retry re-reads the stored
        // token.
        return Single.just(reset).flatMap(resetFlag -> resolveToken(resetFlag));
    }

    /**
     * Example: a stored token with resetForce false is emitted directly; resetForce true, or a
     * null or empty token, fetches the session and stores its device id.
     */
    public static SingleSource<String> resolveToken(Boolean resetForce) throws Throwable {
        String token = getStoredToken();
        if (!resetForce && !TextUtils.isEmpty(token)) {
            return Single.just(token);
        } else {
            return userRepository.fetchLocationState().map(session -> storeToken(session));
        }
    }

    /**
     * Persisting the device id lets later non-forced syncs skip the fetch.
     */
    public static String storeToken(UserSession session) throws Throwable {
        SharedStore.getInstance().putString(storageKey, session.getDeviceId());
        return session.getDeviceId();
    }

    public static String getStoredToken() {
        return SharedStore.getInstance().getString(storageKey, null);
    }

    public static GravityEngineSDK getSdk() {
        if (sdk == null) {
            // Uses the application from AppContext because callers here have no Application at
            // hand.
            setupSdk(AppContext.getApplication());
        }
        return sdk;
    }

    public static void setupSdk(Application application) {
        try {
            GEConfig config = GEConfig.getInstance(application, getAppKey());
            config.setMode(GEConfig.ModeEnum.NORMAL);
            sdk = GravityEngineSDK.setupAndStart(config);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, leaving sdk as it was.
            AppLog.e(logTag, Strings.decode("", "") + e.getMessage());
        }
    }

    public static void onSdkInitialized() {
        // Called from GravityInitCallback.onSuccess once the SDK reports it is initialized.
        uploadClientId();
    }

    public static void uploadClientId() {
        GravityEngineSDK sdk = AnalyticsManager.sdk;
        if (sdk==null){
            return;
        }
        // Sent through ConfigRepository.sendEvent with AppSchedulers.retryWithDelay; the observer
        // only reacts to the outcome and prints errors.
        String clientId = sdk.getCurrentClientId();

        SingleObserver<Object> callback = new SingleObserver<Object>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
            }

            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                Strings.decode("", "");
                Strings.decode("", "");
                throwable.printStackTrace();
            }
        };

        ConfigRepository.from(AppContext.getContext()).
                sendEvent(clientId).
                retryWhen(AppSchedulers.retryWithDelay(null, 100, 3000L, TimeUnit.MILLISECONDS)).subscribe(callback);
    }

    public static Single<Boolean> initSdkAsync(String distinctId) {
        Strings.decode("", "");
        // Single.create defers the initialize call until subscription. GravityInitCallback
        // completes the emitter, and errors are retried here before syncWithServer's own retry
        // sees them.
        return Single.<Boolean>create(emitter -> initializeSdk(distinctId, emitter)).
                retryWhen(AppSchedulers.retryWhen(null, 20, TimeUnit.SECONDS));
    }

    public static void initializeSdk(String distinctId, SingleEmitter emitter) throws Throwable {
        String appKey = getAppKey();
        String channel = AppChannel.getChannel();

        // The distinct id fills both id arguments; sdk is dereferenced directly, relying on
        // syncWithServer having confirmed getSdk is non-null.
        sdk.initialize(appKey, distinctId, distinctId, channel, new GravityInitCallback(distinctId, emitter), true);
    }

    public static void loginSdk(GravityEngineSDK sdk) {
        // Reads userId at call time; in loginUser that is the id just set by the successful
        // initialization.
        sdk.login(userId);
        Strings.decode("", "");
    }

    public static void retrySync(boolean reset, Runnable onFinish) {
        syncWithServer(reset, onFinish);
    }

    public static void notifyUserIdChanged(String newUserId) {
        onUserIdChangedHook(newUserId);
    }

    public static void onUserIdChangedHook(String newUserId) {
    }

    /**
     * Returns the id it stored so a caller can use it inline.
     */
    public static String setUserId(String id) {
        AnalyticsManager.userId = id;
        return id;
    }
}
