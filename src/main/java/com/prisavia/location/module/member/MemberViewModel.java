/*
 * Runs a membership purchase screen: it loads products and payment ways, attaches promotions to
 * them, and takes the user from order creation to the payment result. The constructor starts two
 * independent loads, the product/payment-way pair in loadProducts and the session promotions in
 * loadMemberInfo, and each load calls applyPromotions, so promotions are attached once both have
 * arrived in either order. Paying goes pay → createOrder → either payOrderEvent or submitPayment,
 * which branches on the payment channel into an SDK launch (payWithSdk) or a QR event. An SDK
 * success then calls checkPayment, which polls the order status and ends in onPaymentResult.
 * pendingOrderId and orderProducts hold the order state across these asynchronous callbacks, and
 * every UI-facing value is published through the LiveData fields.
 */
package com.prisavia.location.module.member;

import base.BaseViewModel;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bean.EvaluateItem;
import model.MemberInfo;
import bean.MemberProduct;
import bean.OrderInfo;
import bean.PaymentWay;
import bean.Promotion;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.SpanUtils;
import com.prisavia.location.utils.ToastUtils;
import com.prisavia.location.utils.TrackingUtils;
import com.google.gson.Gson;
import com.zhuiji.position.R;

import tracking.LoginEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import com.prisavia.location.utils.AppSchedulers;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import com.prisavia.location.utils.VerificationCache;

import app.livedata.SingleLiveEvent;

import alipay.PayRequest;
import callback.PayCallback;
import app.channel.AppChannel;
import common.ActivityUtils;
import core.AppContext;
import app.strings.LogUtil;
import pay.PayManager;
import session.SessionData;
import store.SharedStore;
import util.ParamKeys;
import app.di.Strings;
import wechat.PayOrderInfo;

/**
 * Every UI value is written with setValue, which LiveData accepts only on the main thread, so each
 * repository Single subscribed here must deliver its callbacks on that thread.
 */
@HiltViewModel
public class MemberViewModel extends BaseViewModel {

    /**
     * Despite its name this is a Gson instance; it is used only in handleOrderInfo to parse the
     * order JSON returned for channel 1.
     */
    public final Gson apiService;
    public final MemberRepository memberRepository;
    public final LocationRepository locationRepository;
    /**
     * A plain copy of the payment ways from the last product load, refilled on each load success
     * even when paymentWayList is published as null; applyDiscount writes discount labels directly
     * onto these objects.
     */
    public final List<PaymentWay> paymentWays = new ArrayList<>();
    /**
     * Highlighted discount sentence written by both applyDiscount and updateDiscountDesc;
     * whichever runs last wins, and null hides it.
     */
    public final MutableLiveData<CharSequence> discountDesc = new MutableLiveData<>();

    /**
     * 支付渠道
     */
    public final MutableLiveData<List<PaymentWay>> paymentWayList = new MutableLiveData<>();

    /**
     * 已选的支付渠道
     */
    public final MutableLiveData<Integer> paymentChannel = new MutableLiveData<>();

    /**
     * 是否同意用户协议
     */
    public final MutableLiveData<Boolean> agreed = new MutableLiveData<>(true);

    /**
     * 产品列表
     */
    public final MutableLiveData<List<MemberProduct>> products = new MutableLiveData<>();

    /**
     * 已选的产品
     */
    public final MutableLiveData<MemberProduct> selectedProduct = new MutableLiveData<>();

    /**
     * Only cleared here, through dismissRetention.
     */
    public final SingleLiveEvent<?> retentionEvent = new SingleLiveEvent<>();

    /**
     * 订单支付
     */
    public final SingleLiveEvent<String> payOrderEvent = new SingleLiveEvent<>();

    /**
     * 用户昵称评价
     */
    public final MutableLiveData<List<EvaluateItem>> evaluateItems = new MutableLiveData<>();

    /**
     * Carries the submitOrder result string paired with its order id, posted for channel 2.
     */
    public final SingleLiveEvent<Pair<String, String>> alipayQrEvent = new SingleLiveEvent<>();
    /**
     * Same shape as alipayQrEvent, posted for channel 4.
     */
    public final SingleLiveEvent<Pair<String, String>> wechatQrEvent = new SingleLiveEvent<>();
    /**
     * Emits the order id of an order whose status check reported success.
     */
    public final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    /**
     * true shows and false hides the progress indicator; every request path below resets it to
     * false on both success and error.
     */
    public final SingleLiveEvent<Boolean> loadingEvent = new SingleLiveEvent<>();

    /**
     * Maps each submitted order id to its product, so SDK and status callbacks can still find the
     * product after pendingOrderId has been cleared; entries are never removed here.
     */
    public final HashMap<String, MemberProduct> orderProducts = new HashMap<>();
    /**
     * An order created but not yet submitted. pay reuses it instead of creating a second order. It
     * is cleared when submitOrder succeeds or when a different product is selected.
     */
    public String pendingOrderId;
    @MemberActivity.EntryPoint
    public int entryPoint;
    /**
     * Set by payNormally and payFromRetention just before pay, and read in onPaymentResult to
     * choose the success log.
     */
    public boolean fromRetention;

    /**
     * Promotions from the session response; applyPromotions does nothing until both this and
     * productPair are non-null.
     */
    public List<Promotion> promotions;

    public kotlin.Pair<List<MemberProduct>, List<PaymentWay>> productPair;

    @Inject
    public MemberViewModel(Gson apiService,
                           MemberRepository memberRepository,
                           LocationRepository locationRepository) {
        this.apiService = apiService;
        this.memberRepository = memberRepository;
        this.locationRepository = locationRepository;
        // Order of startup: the member-info fetch starts first, then the static evaluation list is
        // built, then loadProducts, which also starts loadMemberInfo.
        this.locationRepository.fetchLocation();
        initEvaluateItems();
        loadProducts();
        String key = Strings.get("", "");
        // One-time flag: a missing key reads as true, and it is then written false, so the log
        // below fires only on the first construction that sees the key unset.
        if (SharedStore.getInstance().getBoolean(key, true)) {
            SharedStore.getInstance().putBoolean(key, false);
            LogUtil.logMessage(Strings.get("", ""));
        }

    }

    /**
     * Runs inside the Single map step and mutates and returns the same pair. It flags the first
     * product and the first payment way as selected but does not set selectedProduct. It publishes
     * the payment-way list only under the condition stated below.
     */
    private kotlin.Pair<List<MemberProduct>, List<PaymentWay>> filterProducts(kotlin.Pair<List<MemberProduct>, List<PaymentWay>> source) throws Throwable {
        if (source == null) {
            return null;
        }

        List<MemberProduct> memberProducts = source.getFirst();
        if (!memberProducts.isEmpty()) {
            memberProducts.get(0).setSelected(true);
        }

        List<PaymentWay> paymentWayList = source.getSecond();
        if (!paymentWayList.isEmpty()) {
            paymentWayList.get(0).setSelected(true);
        }

        // the payment way list is only shown when every way is of type 3 or 4
        boolean hasOtherType = false;
        for (int i = 0; i < paymentWayList.size(); i++) {
            PaymentWay paymentWay = paymentWayList.get(i);
            if (paymentWay.getPayWay() != 3 && paymentWay.getPayWay() != 4) {
                hasOtherType = true;
            }
        }
        // Worked cases: pay ways [3, 4] are published; [1, 3] sets hasOtherType and publishes
        // null; an empty list also publishes null, which later makes pay hand the order to
        // payOrderEvent.
        if (paymentWayList.isEmpty() || hasOtherType) {
            this.paymentWayList.setValue(null);
        } else {
            this.paymentWayList.setValue(paymentWayList);
        }

        return source;
    }

    /**
     * Used as the fallback of the 10-second timeout in onPaymentStarted.
     */
    private void clearLoading() throws Throwable {
        loadingEvent.setValue(false);
    }


    /**
     * 开始支付时的操作
     */
    private void onPaymentStarted(boolean next, Disposable disposable) throws Throwable {
        // Only status checks started with loading=true show the spinner; the timeout hides it
        // again after 10 seconds if no result or error has done so.
        if (next) {
            loadingEvent.setValue(true);
            addDisposable(AppSchedulers.timeoutWithFallback(10L, TimeUnit.SECONDS, this::clearLoading));
        }
    }

    /**
     * 支付结果的上报日志
     */
    public static void logPaymentResult(boolean next, MemberProduct product, String oriderId, int payType, Boolean result) throws Throwable {
        if (next && CheckUtils.isTrue(result) && product != null) {
            LogUtil.reportWithLevel(product.getCategory(),
                    oriderId,
                    payType,
                    product.getName());
        }
    }

    /**
     * 订单支付结果
     */
    private void onPaymentResult(String orderId, Boolean result) throws Throwable {
        // On success this refreshes session promotions, emits the order id, and logs one of two
        // messages depending on fromRetention; a false or null result only logs.
        loadingEvent.setValue(false);
        if (CheckUtils.isTrue(result)) {
            loadMemberInfo();
            messageEvent.setValue(orderId);
            if (fromRetention) {
                LogUtil.logMessage(Strings.get("", ""));
            } else {
                // Falls back to product id 0 when nothing is selected.
                long productId = selectedProduct.getValue() != null
                        ? selectedProduct.getValue().getId()
                        : 0L;
                HashMap<String, Object> params = new HashMap<>(2);
                // The map key comes from ParamKeys.getKey, which is given entryPoint and the map
                // itself; the value is the selected product id.
                params.put(ParamKeys.getKey(
                        entryPoint,
                        params,
                        Strings.get("", ""),
                        "",
                        ""), productId);
                LogUtil.logEvent(Strings.get("", ""), params);
            }
            LogUtil.logMessage(Strings.get("", ""));
        } else {
            LogUtil.logMessage(Strings.get("", ""));
        }
    }

    /**
     * 订单支付出现异常
     */
    private void onPaymentError(Throwable throwable) throws Throwable {
        // Only hides the spinner; no message is shown to the user for a failed status check.
        throwable.printStackTrace();
        loadingEvent.setValue(false);
    }

    /**
     * 清除当前待支付的订单Id
     */
    private void clearPendingOrder(String orderId) throws Throwable {
        // Runs as doOnSuccess of submitOrder, before the subscriber's onSuccess, so a submitted
        // order is never handed out again by pay.
        pendingOrderId = null;
    }

    public final void onReserved() {
    }


    /**
     * 设置入口
     */
    public void setEntryPoint(@MemberActivity.EntryPoint int entryPoint) {
        // first flag
        if (this.entryPoint == 0) {
            logEntryPoint(entryPoint);
        }

        this.entryPoint = entryPoint;
    }

    /**
     * 更新当前的折扣信息
     */
    public final void updateDiscountDesc(int channel) {
        // With no published payment list this returns without touching discountDesc, so the text
        // set by applyDiscount stays.
        List<PaymentWay> way = paymentWayList.getValue();
        if (way == null || way.isEmpty()) {
            return;
        }

        SpannableStringBuilder desc = null;
        // Uses the first way whose pay-way code equals the channel, then the first promotion of
        // the selected product whose channel and period both match that way. For example, channel
        // 3 with a way (channel A, period 12) matches a promotion (A, 12) and highlights its name.
        for (PaymentWay payment : way) {
            if (payment.getPayWay() != channel) {
                continue;
            }

            MemberProduct product = selectedProduct.getValue();
            if (product == null) {
                break;
            }

            List<Promotion> promotions = product.getPromotions();
            if (promotions == null || promotions.isEmpty()) {
                break;
            }

            for (Promotion promotion : promotions) {
                if (payment.getChannel() != promotion.getChannel()
                        || payment.getPeriod() != promotion.getPeriod()) {
                    continue;
                }

                // now found a promotion
                String promotionName = promotion.getName();
                desc = SpanUtils.highlight(AppContext.getContext()
                                .getString(R.string.member_discount_desc, promotionName),
                        promotionName, Color.parseColor(Strings.get("", "")), false);
                break;
            }

            // Only the first way with the matching code is examined, whether or not a promotion
            // was found for it.
            break;

        }

        // Becomes null when no way matches the channel, nothing is selected, the product has no
        // promotions, or none of them matches.
        discountDesc.setValue(desc);
    }

    /**
     * 选择支付渠道
     */
    public void selectPaymentChannel(int channel) {
        // The channel is stored before recomputing, although updateDiscountDesc uses its argument
        // rather than the stored value.
        paymentChannel.setValue(channel);
        updateDiscountDesc(channel);
    }

    /**
     * 点击支付
     */
    public final void pay(@androidx.annotation.NonNull MemberProduct memberProduct) {
        Boolean hasAgreed = agreed.getValue();
        // agreed starts as true, so only an explicit uncheck blocks payment here.
        if (!CheckUtils.isTrue(hasAgreed)) {
            ToastUtils.showToastRes(R.string.member_terms_of_service_not_checked,
                    Toast.LENGTH_SHORT);
            return;
        }

        // A pending order is re-emitted through payOrderEvent even when a payment list is
        // published, so the submitPayment path is not taken for it.
        if (!TextUtils.isEmpty(pendingOrderId)) {
            payOrderEvent.setValue(pendingOrderId);
            return;
        }

        // Tracking id by product code: 100→1006, 700→1005, 3100→1004, 9200→1003, 36600→1002,
        // 3660000→1001; any other code sends no event. selectProduct repeats the same table.
        switch (memberProduct.getCode()) {
            case 100: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1006, recyclerPath, page);
                break;
            }

            case 700: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1005, recyclerPath, page);
                break;
            }

            case 3100: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1004, recyclerPath, page);
                break;
            }

            case 9200: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1003, recyclerPath, page);
                break;
            }

            case 36600: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1002, recyclerPath, page);
                break;
            }

            case 3660000: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1001, recyclerPath, page);
                break;
            }
        }

        // For channel type 0, a token that is not valid opens the login screen with request code
        // 1001 and returns before any order is created.
        if (AppChannel.getChannelType() == 0
                && !CheckUtils.isTrue(locationRepository.getTokenValid().getValue())) {
            LoginCodeActivity.start(ActivityUtils.getCurrentActivity(), 1001);
            return;
        }

        memberRepository.createOrder(memberProduct.getId()).subscribe(new SingleObserver<String>() {

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                // The spinner is shown at subscription, before the order request completes.
                loadingEvent.setValue(true);
            }

            @Override
            public void onSuccess(@NonNull String result) {
                // Stored before branching so that submitPayment, which reads the field, finds the
                // new order.
                pendingOrderId = result;
                loadingEvent.setValue(false);
                // Without a published payment list the UI receives the order id; otherwise payment
                // is submitted at once with the currently selected channel.
                if (paymentWayList.getValue() == null || paymentWayList.getValue().isEmpty()) {
                    payOrderEvent.setValue(result);
                } else {
                    submitPayment(CheckUtils.toInt(paymentChannel.getValue()), memberProduct);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.fillInStackTrace();
                loadingEvent.setValue(false);
                ToastUtils.showToastRes(R.string.member_payment_failed, Toast.LENGTH_SHORT);
            }
        });
    }


    public LiveData<MemberProduct> getSelectedProduct() {
        return selectedProduct;
    }

    public LiveData<CharSequence> getDiscountDesc() {
        return discountDesc;
    }

    public LiveData<List<EvaluateItem>> getEvaluateItems() {
        return evaluateItems;
    }

    public MutableLiveData<Boolean> getAgreed() {
        return agreed;
    }

    public LiveData<List<MemberProduct>> getProducts() {
        return products;
    }

    public LiveData<MemberInfo> getMemberInfo() {
        // The member info comes from the location repository, the same source that isMemberActive
        // reads.
        return locationRepository.getLocation();
    }

    public MemberProduct getDefaultProduct() {
        List<MemberProduct> productList = products.getValue();
        if (productList == null) {
            return null;
        }
        // Returns the first product whose kind is 1, or null when products is unset or no product
        // has that kind.
        for (MemberProduct product : productList) {
            if (product.getKind() != 1) {
                continue;
            }

            return product;
        }

        return null;
    }

    public LiveData<?> getRetentionEvent() {
        return retentionEvent;
    }

    public LiveData<String> getPayOrderEvent() {
        return payOrderEvent;
    }

    public LiveData<String> getMessageEvent() {
        return messageEvent;
    }

    public LiveData<List<PaymentWay>> getPaymentWayList() {
        return paymentWayList;
    }

    public List<PaymentWay> getPaymentWays() {
        return paymentWays;
    }

    public LiveData<Integer> getPaymentChannel() {
        return paymentChannel;
    }

    public LiveData<Pair<String, String>> getWechatQrEvent() {
        return wechatQrEvent;
    }

    public LiveData<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    public LiveData<Pair<String, String>> getAlipayQrEvent() {
        return alipayQrEvent;
    }

    public final void initEvaluateItems() {
        // Builds five fixed entries, one for each evaluate icon 1 to 5, and publishes them once
        // from the constructor.
        List<EvaluateItem> items = new ArrayList<>();
        items.add(new EvaluateItem(R.drawable.icon_evaluate_1,
                Strings.get("", ""),
                Strings.get("",
                        "")));
        items.add(new EvaluateItem(R.drawable.icon_evaluate_2,
                Strings.get("", ""),
                Strings.get("",
                        "")));
        items.add(new EvaluateItem(R.drawable.icon_evaluate_3,
                Strings.get("", ""),
                Strings.get("",
                        "")));
        items.add(new EvaluateItem(R.drawable.icon_evaluate_4,
                Strings.get("", ""),
                Strings.get("", "")));
        items.add(new EvaluateItem(R.drawable.icon_evaluate_5,
                Strings.get("", ""),
                Strings.get("", "")));
        evaluateItems.setValue(items);
    }

    public final void applyPromotions() {
        // Called by both loaders; it waits until both halves are present, so it works whichever
        // response arrives second.
        if (productPair == null || promotions == null) {
            return;
        }

        List<MemberProduct> memberProducts = productPair.getFirst();
        for (MemberProduct memberProduct : memberProducts) {
            List<Promotion> currentPromotions = new ArrayList<>();
            for (Promotion promotion : promotions) {
                boolean matched = false;
                int[] promotionProductIds = promotion.getProductIds();
                // A product receives each promotion whose product-id array contains its id; for
                // example, promotion ids [3, 7] match product 7 and not product 5.
                for (int promotionProductId : promotionProductIds) {
                    if (memberProduct.getId() != promotionProductId) {
                        continue;
                    }
                    matched = true;
                    break;
                }

                if (!matched) {
                    continue;
                }

                currentPromotions.add(promotion);
            }

            if (!currentPromotions.isEmpty()) {
                // With a published payment list the product's discount text is left as it was and
                // only the description is recomputed. Without one, the first matching promotion's
                // name becomes the product's label.
                List<PaymentWay> paymentWays = paymentWayList.getValue();
                if (paymentWays != null && !paymentWays.isEmpty()) {
                    updateDiscountDesc(CheckUtils.toInt(paymentChannel.getValue()));
                } else {
                    Promotion promotion = currentPromotions.get(0);
                    memberProduct.setDiscountText(promotion.getName());
                }
            } else {
                memberProduct.setDiscountText(null);
            }

            // Products with no match get an empty list and a null discount text, which clears
            // stale promotions after a reload.
            memberProduct.setPromotions(currentPromotions);
        }

        // Refreshes the description and the payment-way labels for the current selection; this
        // returns immediately if nothing is selected yet.
        applyDiscount(selectedProduct.getValue());
    }

    public final void loadProducts() {
        // The repository is retried through AppSchedulers.retryWhen with a 3-second setting. On
        // success the pair is stored, the products are published, paymentWays is refilled and
        // promotions are applied. Errors are only printed.
        memberRepository.getMemberProducts()
                .map(source -> filterProducts(source))
                .retryWhen(AppSchedulers.retryWhen(null, 3, TimeUnit.SECONDS))
                .subscribe(new SingleObserver<kotlin.Pair<List<MemberProduct>, List<PaymentWay>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(kotlin.Pair<List<MemberProduct>, List<PaymentWay>> data) {
                        productPair = data;
                        products.setValue(data.getFirst());
                        paymentWays.clear();
                        paymentWays.addAll(data.getSecond());
                        applyPromotions();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Started in parallel with the product request; together with the check at the top of
        // applyPromotions, this makes the arrival order of the two responses irrelevant.
        loadMemberInfo();
    }

    public boolean isMemberActive() {
        // True only when member info has loaded and is not expired; unloaded info counts as
        // inactive.
        return locationRepository.getLocation().getValue() != null && !locationRepository.getLocation().getValue().isExpired();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public final void launchPayRequest(String payInfo, String orderId) {
        // Channel 3: the submitOrder result string is passed to the SDK as order info.
        PayRequest request = new PayRequest();
        request.setOrderInfo(payInfo);
        payWithSdk(request, orderId, 3);
    }

    public final void postWechatQr(String path, String orderId) {
        wechatQrEvent.setValue(new Pair<>(path, orderId));
    }

    public final void loadMemberInfo() {
        // Refreshes session promotions and reapplies them. Errors are swallowed, so the previous
        // promotions stay in place.
        memberRepository.getSession().subscribe(new SingleObserver<SessionData>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(@NonNull SessionData sessionData) {
                promotions = sessionData.getPromotions();
                applyPromotions();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
            }
        });
    }

    public void dismissRetention() {
        retentionEvent.clear();
    }

    public void payNormally() {
        // The flag is set even when nothing is selected and no payment starts.
        fromRetention = false;

        MemberProduct memberProduct = selectedProduct.getValue();
        if (memberProduct == null) {
            return;
        }

        pay(memberProduct);
    }

    public void payFromRetention() {
        // Same as payNormally except the flag, which only changes the success log in
        // onPaymentResult.
        fromRetention = true;

        MemberProduct memberProduct = selectedProduct.getValue();
        if (memberProduct == null) {
            return;
        }

        pay(memberProduct);
    }

    public final void handleOrderInfo(String orderInfo, String orderId) {
        try {
            // Channel 1: the result JSON is parsed and seven of its fields are copied into the SDK
            // request. A parse failure is only printed, so no payment starts and no message
            // appears.
            OrderInfo order = apiService.fromJson(orderInfo, OrderInfo.class);
            PayOrderInfo info = new PayOrderInfo();
            info.setAppId(order.getAppId());
            info.setNonceStr(order.getNonceStr());
            info.setTimeStamp(order.getTimeStamp());
            info.setPackageName(order.getPackageName());
            info.setSign(order.getSign());
            info.setSignType(order.getSignType());
            info.setPartnerId(order.getPartnerId());

            payWithSdk(info, orderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void postAlipayQr(String path, String orderId) {
        alipayQrEvent.setValue(new Pair<>(path, orderId));
    }

    /**
     * @param paymentChannel 支付方式
     * @param product        商品
     */
    public void submitPayment(int paymentChannel, MemberProduct product) {
        // Requires an order from pay. The id is copied to a local because clearPendingOrder nulls
        // the field in doOnSuccess before onSuccess runs.
        if (TextUtils.isEmpty(pendingOrderId)) {
            return;
        }

        String orderId = pendingOrderId;
        orderProducts.put(orderId, product);
        memberRepository.submitOrder(pendingOrderId, paymentChannel)
                .doOnSuccess(this::clearPendingOrder)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        addDisposable(disposable);
                        loadingEvent.setValue(true);
                    }

                    @Override
                    public void onSuccess(@NonNull String result) {
                        loadingEvent.setValue(false);
                        // Channels 1 and 3 launch the SDK, and 2 and 4 emit QR events; any other
                        // channel ends silently after the spinner is hidden.
                        switch (paymentChannel) {
                            case 1:
                                handleOrderInfo(result, orderId);
                                break;
                            case 2:
                                postAlipayQr(result, orderId);
                                break;
                            case 3:
                                launchPayRequest(result, orderId);
                                break;
                            case 4:
                                postWechatQr(result, orderId);
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        loadingEvent.setValue(false);
                        // Code 1004 reloads products and promotions before showing the server
                        // message; other API errors show the server message, and anything else
                        // shows a generic failure. pendingOrderId stays set after a failed submit,
                        // so the next pay emits it through payOrderEvent.
                        if (throwable instanceof RxResponseUtil.ApiException) {
                            RxResponseUtil.ApiException wrapException = (RxResponseUtil.ApiException) throwable;
                            if (wrapException.getCode() == 1004) {
                                loadProducts();
                                ToastUtils.showToast(wrapException.getErrorMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(wrapException.getErrorMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastRes(R.string.member_payment_failed,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    public final void payWithSdk(Object request, String orderId, int paymentChannel) {
        // request is a PayOrderInfo for channel 1 or a PayRequest for channel 3. On success the
        // sale is reported and the status is polled with the spinner shown and auto-reporting off.
        PayManager.pay(request, ActivityUtils.getCurrentActivity(), new PayCallback() {

            @Override
            public void onSuccess(String channel) {
                MemberProduct item = orderProducts.get(orderId);
                if (item != null) {
                    LogUtil.reportWithLevel(item.getCategory(),
                            orderId,
                            paymentChannel,
                            item.getName());
                }
                checkPayment(orderId, paymentChannel, true, false);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Code 6001 returns without a message; other failure codes show the generic
                // payment failure.
                if (code == 6001) {
                    return;
                }
                ToastUtils.showToastRes(R.string.member_payment_failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (code == 6001) {
                    return;
                }
                ToastUtils.showToastRes(R.string.member_payment_failed, Toast.LENGTH_SHORT);
            }
        });
    }

    public void selectProduct(MemberProduct memberProduct) {
        // Equality follows MemberProduct.equals; a different product drops the pending order so an
        // order for the previous product is never reused.
        boolean productChanged = !Objects.equals(memberProduct, selectedProduct.getValue());
        if (productChanged) {
            pendingOrderId = null;
        }

        switch (memberProduct.getCode()) {
            case 100: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1006, recyclerPath, page);
                break;
            }

            case 700: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1005, recyclerPath, page);
                break;
            }

            case 3100: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1004, recyclerPath, page);
                break;
            }

            case 9200: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1003, recyclerPath, page);
                break;
            }

            case 36600: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1002, recyclerPath, page);
                break;
            }

            case 3660000: {
                String page = Strings.get("", "");
                String recyclerPath = Strings.get("", "");
                LoginEventTracker.trackPayEvent(1001, recyclerPath, page);
                break;
            }
        }

        selectedProduct.setValue(memberProduct);
        // applyDiscount runs first and updateDiscountDesc second, so with a published payment list
        // the channel-specific text replaces the product's own discount text.
        applyDiscount(memberProduct);
        updateDiscountDesc(CheckUtils.toInt(paymentChannel.getValue()));
    }

    public final void applyDiscount(MemberProduct memberProduct) {
        if (memberProduct == null) {
            return;
        }

        // The product's own discount text drives the description; empty or null clears it.
        if (TextUtils.isEmpty(memberProduct.getDiscountText())) {
            discountDesc.setValue(null);
        } else {
            String desc = AppContext.getContext().getString(R.string.member_discount_desc,
                    memberProduct.getDiscountText());
            discountDesc.setValue(SpanUtils.highlight(desc, memberProduct.getDiscountText(), Color.parseColor(Strings.get("", "")), false));
        }

        // Every payment-way label is cleared first so labels from the previously selected product
        // do not remain.
        for (PaymentWay way : paymentWays) {
            way.setDiscount(null);
        }

        List<Promotion> promotions = memberProduct.getPromotions();
        if (promotions == null || promotions.isEmpty() || paymentWays.isEmpty()) {
            return;
        }

        // Each way whose channel and period match a promotion gets that promotion's name; when
        // several promotions match the same way, the last one in the list wins.
        for (Promotion promotion : promotions) {
            for (PaymentWay way : paymentWays) {
                if (way.getChannel() != promotion.getChannel()
                        || way.getPeriod() != promotion.getPeriod()) {
                    continue;
                }

                // found one
                way.setDiscount(promotion.getName());
            }

        }
    }


    /**
     * 检查支付结果
     *
     * @param orderId    订单id
     * @param channel    支付渠道
     * @param loading    是否有loading
     * @param autoReport 是否自动上报
     */
    @NonNull
    public Disposable checkPayment(String orderId, int channel, boolean loading, boolean autoReport) {
        // With autoReport the order is recorded in VerificationCache before polling, and only when
        // its product is known.
        MemberProduct memberProduct = orderProducts.get(orderId);
        if (memberProduct != null && autoReport) {
            VerificationCache.addEntry(memberProduct.getCategory(),
                    orderId,
                    channel,
                    memberProduct.getName());
        }

        // The status check receives 100 and 3L as passed here. The caller receives the returned
        // Disposable; it is not registered with addDisposable in this method.
        return this.memberRepository.checkPayStatus(orderId,
                        100,
                        3L)
                .doOnSubscribe(o -> onPaymentStarted(loading, o))
                .doOnSuccess(o -> logPaymentResult(autoReport, memberProduct, orderId, channel, o))
                .subscribe(
                        result -> onPaymentResult(orderId, result),
                        this::onPaymentError);
    }

    public final void logEntryPoint(@MemberActivity.EntryPoint int entryPoint) {
        // -1 and 0 are never logged; any other entry point sends one event and two report
        // messages.
        if (entryPoint == -1 || entryPoint == 0) {
            return;
        }

        LogUtil.logEvent(Strings.get("", ""),
                TrackingUtils.buildTrackingValue(Strings.get("",
                        ""), entryPoint));
        LogUtil.reportMessage(Strings.get("", ""));
        LogUtil.reportMessage(Strings.get("", ""));

    }

}
