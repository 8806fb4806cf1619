package com.prisavia.location.data.repositories;

import android.text.TextUtils;

import app.analytics.AnalyticsManager;

import api.LocationApi;

import i4.r0_2;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import model.MemberRecord;

import og.a_2;
import og.f_2;

import request.FlagRequest;

import response.ApiResponse;
import response.MembersResponse;

import rx.AppSchedulers;

import store.SharedStore;

import app.di.Strings;

@f_2
public class LoginChecker {

    public static final String FLAG_KEY = Strings.decode("", "");
    public static final String FLAG_TRUE = Strings.decode("", "");
    public static final String FLAG_FALSE = Strings.decode("", "");

    public static final String PREF_NAME = AnalyticsManager.getAppKey();

    public final LocationApi api;

    @a_2
    public LoginChecker(LocationApi api) {
        this.api = api;
    }

    public r0_2<Boolean> checkFlag(String packageName) {
        String value = SharedStore.get().getString(FLAG_KEY, null);
        if (value != null) {
            if (Objects.equals(FLAG_TRUE, value)) {
                return r0_2.O0(true);
            }
            if (Objects.equals(FLAG_FALSE, value)) {
                return r0_2.O0(false);
            }
        }
        return api.checkFlag(PREF_NAME, new FlagRequest(packageName))
                .Q0(LoginChecker::unwrapResponse)
                .Q0(LoginChecker::isFirstItemValid)
                .Q0(LoginChecker::requireTrue)
                .B1(AppSchedulers.retryWithDelay(null, 10, 3000L, TimeUnit.MILLISECONDS))
                .o1(LoginChecker::ignoreStop)
                .n0(LoginChecker::saveFlag)
                .p(AppSchedulers.Transformers.applyIo());
    }

    public static Boolean ignoreStop(Throwable e) throws Throwable {
        if (e instanceof StopException) {
            return false;
        }
        throw e;
    }

    public static MembersResponse unwrapResponse(ApiResponse response) throws Throwable {
        if (response.getCode() != 0) {
            throw new Exception(response.getMessage());
        }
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
        SharedStore.get().putString(FLAG_KEY, flag ? FLAG_TRUE : FLAG_FALSE);
    }

}
