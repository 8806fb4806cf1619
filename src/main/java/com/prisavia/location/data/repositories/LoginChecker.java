/*
 * Decides a yes/no flag for a package name and caches the answer in SharedStore, so the server is
 * asked only until a result is stored. On the network path, a chain of static steps turns the
 * response into a boolean. A negative answer is raised as StopException and then mapped back to
 * false. Both true and that false are saved; any other failure reaches the subscriber and saves
 * nothing.
 */
package com.prisavia.location.data.repositories;

import android.text.TextUtils;

import app.analytics.AnalyticsManager;

import app.api.LocationApi;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import model.MemberRecord;

import javax.inject.Inject;
import javax.inject.Singleton;

import request.FlagRequest;

import com.prisavia.location.base.BaseResponse;
import response.MembersResponse;

import com.prisavia.location.utils.AppSchedulers;

import store.SharedStore;

import app.di.Strings;

@Singleton
public class LoginChecker {

    public static final String FLAG_KEY = Strings.decode("", "");
    public static final String FLAG_TRUE = Strings.decode("", "");
    public static final String FLAG_FALSE = Strings.decode("", "");

    public static final String PREF_NAME = AnalyticsManager.getAppKey();

    public final LocationApi api;

    @Inject
    public LoginChecker(LocationApi api) {
        this.api = api;
    }

    /**
     * A stored value that matches neither constant falls through to a fresh server check.
     */
    public Single<Boolean> checkFlag(String packageName) {
        String value = SharedStore.get().getString(FLAG_KEY, null);
        if (value != null) {
            if (Objects.equals(FLAG_TRUE, value)) {
                return Single.just(true);
            }
            if (Objects.equals(FLAG_FALSE, value)) {
                return Single.just(false);
            }
        }
        // A nonzero response code throws, and a missing or empty list throws. An empty first value
        // becomes false, which requireTrue turns into StopException. Because retryWhen comes
        // before onErrorReturn, every error, StopException included, passes through retryWithDelay
        // (called with 10 and 3000 ms) before ignoreStop maps StopException to false.
        return api.checkFlag(PREF_NAME, new FlagRequest(packageName))
                .map(LoginChecker::unwrapResponse)
                .map(LoginChecker::isFirstItemValid)
                .map(LoginChecker::requireTrue)
                .retryWhen(AppSchedulers.retryWithDelay(null, 10, 3000L, TimeUnit.MILLISECONDS))
                .onErrorReturn(LoginChecker::ignoreStop)
                .doOnSuccess(LoginChecker::saveFlag)
                .compose(AppSchedulers.Transformers.ioThread());
    }

    public static Boolean ignoreStop(Throwable e) throws Throwable {
        if (e instanceof StopException) {
            return false;
        }
        // Rethrowing keeps network and response errors as errors. saveFlag never sees them, so the
        // next call asks the server again.
        throw e;
    }

    public static MembersResponse unwrapResponse(BaseResponse response) throws Throwable {
        if (response.getCode() != 0) {
            throw new Exception(response.getMessage());
        }
        // Code 0 is the only success. The payload is cast to MembersResponse, so any other data
        // type fails here with ClassCastException.
        return (MembersResponse) response.getData();
    }

    public static Boolean isFirstItemValid(MembersResponse response) throws Throwable {
        List<MemberRecord> list = response.getList();
        if (list != null && list.size() > 0) {
            return !TextUtils.isEmpty(list.get(0).getValue());
        }
        throw new Exception(Strings.decode("", ""));
    }

    public static Boolean requireTrue(Boolean flag) throws Throwable {
        if (!flag) {
            throw new StopException();
        }
        return true;
    }

    public static class StopException extends Exception {
        public StopException() {
        }
    }

    public static void saveFlag(Boolean flag) throws Throwable {
        // Runs after onErrorReturn, so a false produced from StopException is stored as well.
        SharedStore.get().putString(FLAG_KEY, flag ? FLAG_TRUE : FLAG_FALSE);
    }

}
