/*
 * Manages sign-in and membership state, persisting the token, secret and user id to the shared
 * store and exposing state through LiveData. login and register pass their results to saveSession,
 * which records the session and then starts the location uploader and the dependent repositories.
 * logout undoes this. fetchLocation polls the membership state; onLocationUpdate stores each
 * result and schedules the next poll for when the membership ends. login is refused after five
 * counted failures, and requestSmsCode within 60 seconds of a successful request.
 */
package com.prisavia.location.data.repositories;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.api.FriendApi;

import model.MemberInfo;

import com.amap.api.location.AMapLocation;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.LocationUploader;
import com.prisavia.location.utils.RxResponseUtil;

import request.LocationRequest;
import request.LoginRequest;
import request.RegisterRequest;
import request.TokenRequest;

import app.session.LoginResponse;
import app.session.UserSession;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.rxjava3.annotations.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.prisavia.location.utils.AppSchedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import store.SharedStore;
import app.analytics.AnalyticsManager;

import app.support.SupportHelper;

import request.EmptyRequest;

import dagger.hilt.components.SingletonComponent;

import logging.AppLog;

import app.di.Strings;

/**
 * Keeps the signed-in user's token, secret and member state.
 */
@Singleton
public class LocationRepository {
    public static final String cacheKey = Strings.decode("", "");
    /**
     * Keys written by saveSession and onLocationUpdate and blanked to empty strings by logout.
     */
    public static final String tokenKey = Strings.decode("", "");

    public static final String locationKey = Strings.decode("", "");

    public static final String secretKey = Strings.decode("", "");

    /**
     * Static and read from the shared store when the class loads, so getSecret works before any
     * instance exists; saveSession replaces it and logout sets it to null.
     */
    public static String currentSecret = SharedStore.get().getString(Strings.decode("", ""), null);

    public final MutableLiveData<String> token = new MutableLiveData<>();
    /**
     * True only for a non-empty token, so both null and an empty stored string read as signed out.
     */
    public final LiveData<Boolean> tokenValid = Transformations.map(token, LocationRepository::hasToken);

    public final MutableLiveData<MemberInfo> rawLocation = new MutableLiveData<>();
    /**
     * Substitutes defaultState for null, so observers see that fallback before the first response
     * and after logout.
     */
    public final LiveData<MemberInfo> location = Transformations.map(rawLocation, LocationRepository::defaultState);

    public final FriendApi api;
    public final UserRepository userRepository;
    public final ItemsRepository sessionRepository;
    public final ItemRepository itemRepository;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the repository; it
     * carries the delayed re-poll posted by onLocationUpdate.
     */
    public final Handler handler = new Handler();
    /**
     * Milliseconds of the last successful SMS-code request. Its initial 0 makes the first request
     * always pass the 60-second check.
     */
    public long lastRequestTime;
    /**
     * Counts login errors with code 1005; login compares it against 5.
     */
    public int failureCount;

    @Nullable
    public Disposable pendingRequest;

    @Inject
    public LocationRepository(FriendApi api, UserRepository userRepository, ItemsRepository sessionRepository, ItemRepository itemRepository) {
        this.api = api;
        this.userRepository = userRepository;
        this.sessionRepository = sessionRepository;
        this.itemRepository = itemRepository;
        // Seeds token from a stored value before the observers are attached.
        token.setValue(SharedStore.get().getString(Strings.decode("", ""), null));
        // Observing forever keeps the mapped tokenValid computed even with no UI observer, which
        // logout relies on when it reads getValue.
        tokenValid.observeForever(LocationRepository::logTokenValid);

        fetchLocation();
        location.observeForever(LocationRepository::logLocationState);
    }

    public static void logLocationState(MemberInfo memberInfo) {
        Strings.decode("", "");
        Objects.toString(memberInfo);
    }

    public static void logTokenValid(Boolean valid) {
        Strings.decode("", "");
    }

    /**
     * Every error except an ApiException with code 1006 is retried. For example, a plain network
     * exception returns true and fetchLocation keeps retrying, while code 1006 stops it.
     */
    public static boolean isRetryable(Throwable error) {
        return !(error instanceof RxResponseUtil.ApiException) || ((RxResponseUtil.ApiException) error).getCode() != 1006;
    }

    /**
     * Copies latitude, longitude, address, speed and bearing from the AMap fix into the request.
     */
    public Single<Object> uploadLocation(AMapLocation location) {
        LocationRequest request = new LocationRequest(location.getLatitude(), location.getLongitude(), location.getAddress(), location.getSpeed(), location.getBearing());
        return api.uploadLocation(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<LoginResponse> login(String email, String code) {
        // Once 5 is reached, no request is sent until a successful login or SMS-code request
        // resets the count. For example, after five 1005 errors the sixth attempt fails here at
        // once.
        if (failureCount >= 5) {
            return Single.error(new RetryLimitException());
        }
        LoginRequest request = new LoginRequest(email, code);
        return api.login(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(response -> onLoginSuccess(email, response))
                .doOnError(this::onLoginError);
    }

    /**
     * Does nothing unless a valid token is held. The handler is cleared first, so a scheduled
     * re-poll does not fire after sign-out. The stored token, secret and user id are overwritten
     * with empty strings rather than removed.
     */
    public void logout() {
        if (!CheckUtils.isTrue(tokenValid.getValue())) {
            return;
        }
        currentSecret = null;
        handler.removeCallbacksAndMessages(null);

        SharedStore.get().putString(tokenKey, "");
        SharedStore.get().putString(secretKey, "");
        SharedStore.get().putString(locationKey, "");
        if (CheckUtils.isTrue(tokenValid.getValue())) {
            // postValue applies these later on the main thread, so tokenValid may still read true
            // briefly after logout returns.
            token.postValue(null);
            rawLocation.postValue(null);
        }

        // Stops the uploader and clears the dependent repositories, matching what saveSession
        // starts.
        LocationUploader.stop();
        userRepository.clearAll();
        sessionRepository.clear();
        itemRepository.clearItems();
        AnalyticsManager.logoutUser();
    }

    /**
     * Uses dataOnlyTransformer(false), unlike the other calls here, and retries before moving to
     * the main thread; on success, onLogin saves the returned token and secret.
     */
    public Single<LoginResponse> register(String token, String invite) {
        RegisterRequest request = new RegisterRequest(token, invite);
        return api.register(request)
                .compose(RxResponseUtil.dataOnlyTransformer(false))
                .retryWhen(AppSchedulers.retryWithDelay(null, 3, 500L, TimeUnit.MILLISECONDS))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onLogin);
    }

    /**
     * Each call disposes the previous subscription through pendingRequest, so calls from the
     * constructor, saveSession and the handler keep a single poll in flight. Persisting happens
     * upstream in fetchLocationState, so onSuccess only builds log text.
     */
    public void fetchLocation() {
        fetchLocationState()
                .compose(AppSchedulers.Transformers.ioThread())
                .retryWhen(AppSchedulers.retryWhen(LocationRepository::isRetryable, 10, TimeUnit.SECONDS))
                .subscribe(new SingleObserver<UserSession>() {
                    @Override
                    public void onSubscribe(@Nullable Disposable subscription) {
                        if (pendingRequest != null) {
                            pendingRequest.dispose();
                        }
                        pendingRequest = subscription;
                    }

                    @Override
                    public void onSuccess(@Nullable UserSession data) {
                        Strings.decode("", "");
                        Strings.decode("", "");
                        Objects.toString(data);
                    }

                    @Override
                    public void onError(@Nullable Throwable e) {
                        AppLog.error(Strings.decode("", ""), Strings.decode("", ""), e);
                    }
                });
    }

    public Single<?> cancelAccount() {
        return api.cancelAccount(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<?> requestSmsCode(String phone) {
        // currentTime is captured before the request but stored only on success, so a failed
        // request does not start the wait. For example, after a success at t=0, a call at t=30000
        // fails with ThrottledException and a call at t=60000 goes through.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 60000L) {
            return Single.error(new ThrottledException());
        }
        return api.requestSmsCode(new TokenRequest(phone))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(response -> markRequestTime(currentTime, response));
    }


    /**
     * Raised locally by login when the failure limit is reached, without any request.
     */
    public static class RetryLimitException extends Exception {
    }

    /**
     * Raised locally by requestSmsCode inside the 60-second window.
     */
    public static class ThrottledException extends Exception {
    }

    public static Boolean hasToken(String token) {
        return !TextUtils.isEmpty(token);
    }

    public static MemberInfo defaultState(MemberInfo value) {
        // Fallback member state used whenever no state is known.
        return value != null ? value : new MemberInfo(0, 0L, true, false);
    }

    /**
     * Used by register: it stores the token returned in the response as the session token.
     */
    private void onLogin(LoginResponse response) {
        saveSession(response.getToken(), response.getSecret());
    }

    private void onLoginError(Throwable throwable) {
        // Only code 1005 counts toward the login limit; other errors leave failureCount unchanged.
        if (throwable instanceof RxResponseUtil.ApiException && ((RxResponseUtil.ApiException) throwable).getCode() == 1005) {
            failureCount++;
        }
    }

    /**
     * Resets the failure count and saves the email passed to login, not a token from the response,
     * as the session token value.
     */
    private void onLoginSuccess(String email, LoginResponse response) {
        failureCount = 0;
        saveSession(email, response.getSecret());
    }

    /**
     * token.setValue needs the main thread, which holds because login and register call this from
     * doOnSuccess after the main-thread transformer. The in-memory and stored values are written
     * before the fetch and dependent loads start.
     */
    public final void saveSession(String email, String secret) {
        currentSecret = secret;
        token.setValue(email);
        SharedStore.get().putString(tokenKey, email);
        SharedStore.get().putString(secretKey, secret);

        fetchLocation();
        LocationUploader.start();
        userRepository.loadUsers();
        userRepository.loadLocations();
        sessionRepository.refresh();
        itemRepository.refresh();
        AnalyticsManager.loginUser();
    }

    private void markRequestTime(long timestamp, Object ignored) {
        lastRequestTime = timestamp;
        failureCount = 0;
    }

    /**
     * The handler is cleared first, so at most one poll is pending. The delay is end minus server
     * timestamp, both from the response: a difference of 3600000 re-polls after one hour. Expired
     * sessions schedule no re-poll.
     */
    private void onLocationUpdate(UserSession session) {
        handler.removeCallbacksAndMessages(null);
        if (session != null) {
            SharedStore.get().putString(locationKey, session.getUserId());
            SupportHelper.updateUserInfo(getStoredToken(), session.getUserId(), currentSecret);

            if (!session.isExpired()) {
                handler.postDelayed(this::fetchLocation, session.getEndTimestamp() - session.getServerTimestamp());
            }

            MemberInfo memberInfo = new MemberInfo(session.getLevel(), session.getEndTimestamp(), session.isExpired(), session.isPermanent());
            rawLocation.postValue(memberInfo);
        }
    }

    /**
     * doOnSuccess sits before the main-thread transformer, so onLocationUpdate runs on the thread
     * that delivers the response; its postValue and postDelayed calls work from any thread.
     */
    public Single<UserSession> fetchLocationState() {
        return api.fetchLocationState(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .doOnSuccess(this::onLocationUpdate)
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public LiveData<Boolean> getTokenValid() {
        return tokenValid;
    }

    public LiveData<String> getToken() {
        return token;
    }

    public LiveData<MemberInfo> getLocation() {
        return location;
    }

    public static LocationRepository getInstance(Context context) {
        LocationRepositoryProvider entryPoint = EntryPointAccessors.fromApplication(context, LocationRepositoryProvider.class);
        return entryPoint.getLocationRepository();
    }

    /**
     * Returns an empty string when nothing is stored or after logout.
     */
    public static String getStoredToken() {
        return SharedStore.get().getString(LocationRepository.tokenKey, "");
    }

    /**
     * Returns an empty string instead of null when no secret is held.
     */
    public static String getSecret() {
        return currentSecret != null ? currentSecret : "";
    }

    public static String getStoredLocation() {
        return SharedStore.get().getString(LocationRepository.locationKey, "");
    }

    /**
     * Hilt entry point that getInstance uses to pull this singleton from the application
     * component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface LocationRepositoryProvider {
        LocationRepository getLocationRepository();
    }
}
