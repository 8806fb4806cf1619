/*
 * Unwraps BaseResponse values flowing through RxJava Singles. A nonzero code becomes an
 * ApiException, a zero code yields the data, and missing data can be replaced by a fresh instance
 * built by reflection. The transformers are applied with compose, and extractDataTransformer maps
 * each response through extractData and hands any error to handleError. Depending on the error
 * code, handleError logs out through LocationRepository or refreshes location and opens
 * MemberActivity. Parts of that work are posted to mainHandler so they run on the main thread.
 */
package com.prisavia.location.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.location.base.BaseResponse;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.module.member.MemberActivity;

import org.jetbrains.annotations.NotNull;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import io.reactivex.rxjava3.functions.Function;

import core.AppContext;
import core.NetworkUtil;

import app.di.Strings;

public class RxResponseUtil {

    /**
     * Created once on the main looper, so Runnables posted to it run on the UI thread whichever
     * thread called handleError.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the declared type of a field, named by a Strings.a value, on the response's runtime
     * class and calls that type's public no-argument constructor. getDeclaredField sees only
     * fields declared on that exact class, not inherited ones. An inherited or missing field, an
     * interface or abstract type, or a type without a public no-arg constructor all end in the
     * catch and a null return.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createEmptyData(@NotNull BaseResponse<T> baseResponse) {
        try {
            Field dataField = baseResponse.getClass().getDeclaredField(Strings.a("",""));

            Class<?> dataClass = dataField.getType();

            Constructor<?> constructor = dataClass.getConstructor();

            return (T) constructor.newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                 InvocationTargetException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public static void handleError(Throwable e) {
        // The offline check comes first, so while disconnected even an ApiException only has its
        // stack trace printed, on the main thread.
        if (!NetworkUtil.isConnected()) {
            mainHandler.post(() -> reportError(e));
            return;
        }
        ApiException apiException = null;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        }
        if (apiException != null) {
            // 1006 and 1007 are the only codes acted on. Any other ApiException, and any other
            // Throwable while connected, is left alone here.
            if (apiException.getCode() == 1006) {
                LocationRepository repository = LocationRepository.getInstance(AppContext.getApplication());
                // logout is posted to the main thread, while for 1007 fetchLocation and
                // MemberActivity.start run on whichever thread delivered the error.
                mainHandler.post(repository::logout);
            } else if (apiException.getCode() == 1007) {
                LocationRepository repository = LocationRepository.getInstance(AppContext.getApplication());
                repository.fetchLocation();
                MemberActivity.start(AppContext.getContext(), 0);
            }
        }
    }

    /**
     * Goes through applyDataOnly, which only composes extractDataTransformer, so both methods
     * build the same chain.
     */
    public static <T> SingleTransformer<BaseResponse<T>, T> dataOnlyTransformer(boolean forceNullData) {
        return upstream -> applyDataOnly(forceNullData, upstream);
    }

    /**
     * Unlike extractDataTransformer, this keeps the whole response on success and does not attach
     * handleError.
     */
    public static <T> SingleTransformer<BaseResponse<T>, BaseResponse<T>> checkResponseTransformer() {
        return RxResponseUtil::applyCheckResponse;
    }

    public static <T> SingleTransformer<BaseResponse<T>, T> extractDataTransformer(boolean forceNullData) {
        return upstream -> applyExtractData(forceNullData, upstream);
    }

    public static void reportError(Throwable throwable) {
        throwable.printStackTrace();
    }


    public static SingleSource applyDataOnly(boolean forceNullData, Single upstream) {
        return upstream.compose(extractDataTransformer(forceNullData));
    }

    public static SingleSource applyCheckResponse(Single upstream) {
        return upstream.map((Function<BaseResponse, BaseResponse>) RxResponseUtil::checkResponse);
    }

    public static SingleSource applyExtractData(boolean forceNullData,
                                            Single<? extends BaseResponse> upstream) {
        // doOnError only observes: after handleError runs, the error still reaches the downstream
        // subscriber. doOnSuccess with the empty consume leaves the value unchanged.
        return upstream.map((Function<BaseResponse, Object>) response -> extractData(forceNullData, response))
                .doOnSuccess(RxResponseUtil::consume)
                .doOnError(RxResponseUtil::handleError);
    }

    // Success hook that intentionally does nothing.
    public static <T> void consume(T data) {

    }

    /**
     * Example: code 0 with non-null data returns that data. Code 0 with null data throws when
     * forceNullData is false and otherwise returns createEmptyData's instance. A nonzero code such
     * as 1006 throws an ApiException carrying the code and message for handleError to branch on.
     */
    public static Object extractData(boolean forceNullData, BaseResponse response) throws Throwable {
        if (response == null) {
            throw new Exception(Strings.a("",""));
        }

        int code = response.getCode();
        Object data = response.getData();

        if (code != 0) {
            throw new ApiException(code, response.getMessage());
        } else if (data == null && !forceNullData) {
            throw new Exception(Strings.a("",""));
        }

        // If createEmptyData returns null, RxJava 3's map rejects the null result and the Single
        // fails with a NullPointerException instead.
        return data != null ? data : createEmptyData(response);
    }
    /**
     * Makes the same null and code checks as extractData but returns the response itself and never
     * inspects its data.
     */
    public static BaseResponse checkResponse(BaseResponse response) throws Throwable {
        if (response == null) {
            throw new Exception(Strings.a("",""));
        }

        int code = response.getCode();

        if (code != 0) {
            throw new ApiException(code, response.getMessage());
        } else {
            return response;
        }
    }


    /**
     * Carries the server code so handleError can branch on it. The message is kept both in the
     * Throwable and in its own field, so getMessage and getErrorMessage return the same text.
     */
    public static class ApiException extends Exception {
        public final int code;
        public final String message;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Hilt entry point on the singleton component. Code outside injection can pass it to
     * EntryPointAccessors to obtain the LocationRepository binding.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface RepositoryProvider {
        LocationRepository getRepository();
    }
}
