/*
 * Singleton repository for membership purchase calls on FriendApi. Each method wraps one API
 * request, unwraps its data through RxResponseUtil, and delivers the result through the
 * main-thread transformer. When a payment check reports paid, or a free membership claim succeeds,
 * it asks LocationRepository to fetch the location.
 */
package com.prisavia.location.data.repositories;

import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import request.EmptyRequest;
import app.api.FriendApi;
import app.session.FreeMemberResult;
import bean.MemberProduct;
import bean.PaymentWay;
import io.reactivex.rxjava3.core.Single;
import kotlin.Pair;
import com.prisavia.location.utils.AppSchedulers;
import request.CreateOrderRequest;
import request.OrderRequest;
import request.SubmitOrderRequest;
import response.ProductsResponse;
import session.SessionData;

@Singleton
public class MemberRepository {
    public final FriendApi api;
    public final LocationRepository locationRepository;

    @Inject
    public MemberRepository(FriendApi api, LocationRepository locationRepository) {
        this.api = api;
        this.locationRepository = locationRepository;
    }

    /**
     * Splits a products response into a pair of its product list and its payment way list.
     */
    public static Pair<List<MemberProduct>, List<PaymentWay>> toPair(ProductsResponse response) {
        return new Pair<>(response.getProducts(), response.getPayWays());
    }

    public Single<Pair<List<MemberProduct>, List<PaymentWay>>> getMemberProducts() {
        return api.fetchProducts(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .map(MemberRepository::toPair)
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<SessionData> getSession() {
        return api.fetchPromotions(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<String> createOrder(long productId) {
        return api.createOrder(new CreateOrderRequest(productId))
                .compose(RxResponseUtil.dataOnlyTransformer(false))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<String> submitOrder(String orderId, int payWay) {
        return api.submitOrder(new SubmitOrderRequest(orderId, payWay))
                .compose(RxResponseUtil.dataOnlyTransformer(false))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    /**
     * Repeats the order check. repeatWhen resubscribes after each result with a delay, take limits
     * the number of checks, filter keeps only true results, and first takes the first of them or
     * false if there are none. For example, maxTries 5 with a delay of 2 gives at most five checks
     * two seconds apart and stops early on the first true result. maxTries 0 yields false. An
     * error from any check ends the chain with that error.
     */
    public Single<Boolean> checkPayStatus(String orderId, int maxTries, long delaySeconds) {
        return api.checkOrder(new OrderRequest(orderId))
                .compose(RxResponseUtil.dataOnlyTransformer(false))
                .repeatWhen(completed -> completed.delay(delaySeconds, TimeUnit.SECONDS))
                .take(maxTries)
                .filter(CheckUtils::isTrue)
                .first(false)
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onPayChecked);
    }

    public Single<Boolean> verify(String orderId, int maxTries, long delaySeconds) {
        // Runs the same chain as checkPayStatus, with the same tries, delay and side effect.
        return checkPayStatus(orderId, maxTries, delaySeconds);
    }

    public Single<FreeMemberResult> claimFreeMember() {
        return api.claimFreeMember(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onFreeMemberClaimed);
    }

    /**
     * Only a true result triggers a location fetch; a false result, including the one returned
     * after every try has failed, does nothing.
     */
    private void onPayChecked(Boolean paid) {
        if (CheckUtils.isTrue(paid)) {
            locationRepository.fetchLocation();
        }
    }

    /**
     * Fetches the location whatever count the result holds.
     */
    private void onFreeMemberClaimed(FreeMemberResult result) {
        locationRepository.fetchLocation();
    }
}
