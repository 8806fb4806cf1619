package app.analytics;

import android.app.Application;
import android.text.TextUtils;

import app.di.Strings;
import app.session.UserSession;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;

import config.AppChannel;

import i4.r0_2;
import i4.t0_2;
import i4.u0_2;
import i4.x0_2;

import j4.f_2;

import n5.j_2;

import org.json.JSONObject;

import storage.SharedStore;

import log.AppLog;

import core.AppContext;
import core.ProcessUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyticsManager {
    public static final boolean DEBUG = false;
    public static final String logTag = Strings.decode("", "");
    public static final String appKey = Strings.decode("", "");
    public static final String storageKey = Strings.decode("", "");
    public static GravityEngineSDK sdk;
    public static Boolean cachedResult;
    public static f_2 pendingRequest;
    public static String userId;
    public static LocationRepository userRepository;

    public static void init(Application application) {
        if (!ProcessUtils.isMainProcess(application)) return;
        userRepository = LocationRepository.getInstance(application);
        setupSdk(application);
        syncWithServer(false, null);
    }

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
        gravityEngineSDK.logout(() -> onLogoutDone());
    }

    public static void clearStoredToken() {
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

    public static void syncWithServer(boolean reset, Runnable onFinish) {
        GravityEngineSDK sdk = getSdk();
        if (sdk==null){
            return;
        }
        // 取消先前的请求
        if (pendingRequest != null) {
            pendingRequest.e();
        }

        Strings.decode("", "");
        requestToken(reset).s0(token -> initSdkAsync(token)).
                B1(j_2.j(null, 20,  TimeUnit.SECONDS)).
                p(j_2.e_2.h()).d(new u0_2<Boolean>() {
                    @Override
                    public void a(@h4.f_2 f_2 disposable) {
                        pendingRequest = disposable;
                    }

                    @Override
                    public void onSuccess(@h4.f_2 Boolean succ) {
                        cachedResult = succ;
                        Strings.decode("", "");
                        Strings.decode("", "");
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable e) {
                        AppLog.errorFormat(Strings.decode("", ""), Strings.decode("", ""), e.getMessage());
                        retrySync(reset, onFinish);
                    }
                });
    }

    public static r0_2<String> requestToken(boolean reset) {
        return r0_2.O0(reset).s0(resetFlag -> resolveToken(resetFlag));
    }

    public static x0_2<String> resolveToken(Boolean resetForce) throws Throwable {
        String token = getStoredToken();
        if (!resetForce && !TextUtils.isEmpty(token)) {
            return r0_2.O0(token);
        } else {
            return userRepository.fetchLocationState().Q0(session -> storeToken(session));
        }
    }

    public static String storeToken(UserSession session) throws Throwable {
        SharedStore.getInstance().putString(storageKey, session.getDeviceId());
        return session.getDeviceId();
    }

    public static String getStoredToken() {
        return SharedStore.getInstance().getString(storageKey, null);
    }

    public static GravityEngineSDK getSdk() {
        if (sdk == null) {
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
            AppLog.e(logTag, Strings.decode("", "") + e.getMessage());
        }
    }

    public static void onSdkInitialized() {
        uploadClientId();
    }

    public static void uploadClientId() {
        GravityEngineSDK sdk = AnalyticsManager.sdk;
        if (sdk==null){
            return;
        }
        String clientId = sdk.getCurrentClientId();

        u0_2<Object> callback = new u0_2<Object>() {
            @Override
            public void a(@h4.f_2 f_2 disposable) {
            }

            @Override
            public void onSuccess(@h4.f_2 Object o) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onError(@h4.f_2 Throwable throwable) {
                Strings.decode("", "");
                Strings.decode("", "");
                throwable.printStackTrace();
            }
        };

        ConfigRepository.from(AppContext.getContext()).
                sendEvent(clientId).
                B1(j_2.s(null, 100, 3000L, TimeUnit.MILLISECONDS)).d(callback);
    }

    public static r0_2<Boolean> initSdkAsync(String distinctId) {
        Strings.decode("", "");
        return r0_2.S(emitter -> initializeSdk(distinctId, emitter)).
                B1(j_2.j(null, 20, TimeUnit.SECONDS));
    }

    public static void initializeSdk(String distinctId, t0_2 emitter) throws Throwable {
        String appKey = getAppKey();
        String channel = AppChannel.getChannel();

        sdk.initialize(appKey, distinctId, distinctId, channel, new GravityInitCallback(distinctId, emitter), true);
    }

    public static void loginSdk(GravityEngineSDK sdk) {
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

    public static String setUserId(String id) {
        AnalyticsManager.userId = id;
        return id;
    }
}
