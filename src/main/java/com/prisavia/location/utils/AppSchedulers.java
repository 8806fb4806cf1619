/*
 * RxJava helpers: transformers that move a Single's work to the IO pool, functions for retryWhen
 * that decide which errors to retry, and main-thread timers that return their Disposable so the
 * caller can cancel them.
 */
package com.prisavia.location.utils;

import org.reactivestreams.Publisher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppSchedulers {

    public static final class Transformers {

        /**
         * Subscribes on the IO pool and delivers the result on the Android main thread; applyMain
         * returns this same transformer.
         */
        public static <T> SingleTransformer<T, T> mainThread() {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        public static <T> SingleTransformer<T, T> applyMain() {
            return mainThread();
        }

        public static <T> SingleTransformer<T, T> ioThread() {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }
    }

    /**
     * Each error that passes the predicate, or any error when it is null, waits delay and then
     * resubscribes until maxRetries is used up; with maxRetries 3, errors one to three are retried
     * and the fourth reaches the subscriber. The counter is created per retryWhen subscription, so
     * each subscriber gets its own allowance.
     */
    public static Function<Flowable<Throwable>, Publisher<?>> retryWithDelay(Predicate<Throwable> predicate,
                                                                            int maxRetries, long delay, TimeUnit unit) {
        return errors -> {
            AtomicInteger retries = new AtomicInteger();
            return errors.flatMap(error -> (predicate == null || predicate.test(error))
                    && retries.incrementAndGet() <= maxRetries
                    ? Flowable.timer(delay, unit)
                    : Flowable.<Long>error(error));
        };
    }

    /**
     * Same as retryWithDelay but without a limit: matching errors are retried after delay for as
     * long as they occur.
     */
    public static Function<Flowable<Throwable>, Publisher<?>> retryWhen(Predicate<Throwable> predicate,
                                                                       long delay, TimeUnit unit) {
        return errors -> errors.flatMap(error -> predicate == null || predicate.test(error)
                ? Flowable.timer(delay, unit)
                : Flowable.<Long>error(error));
    }

    public static Disposable timeoutWithFallback(long delay, TimeUnit unit, Action action) {
        return Completable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe(action);
    }

    public static Disposable countdown(long initialDelay, long period, long count, TimeUnit unit,
                                       Consumer<Long> onTick, Action onFinish) {
        // intervalRange emits 0 to count-1; with initialDelay 0, period 1 and count 3 in seconds,
        // onTick gets 0, 1, 2 on the main thread and onFinish runs after the last tick. Disposing
        // stops the ticks, and onFinish then never runs.
        return Flowable.intervalRange(0, count, initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onFinish)
                .subscribe(onTick);
    }
}
