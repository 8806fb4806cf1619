/*
 * Tests the membership purchase page and the flows around it, all against the test backend. It
 * covers products and payment ways, paying through each way, the QR code dialogs that close once
 * the backend marks an order paid, the retention dialog on back, the gates before paying,
 * pay-status polling, free membership claims and the replay of pending purchases. The static
 * helpers drive the page as a user would: they scroll, tap, and pick a way by its visible text.
 * They then wait on view-model state rather than sleeping. Tests that need purchases checked in
 * the background set up the verification cache themselves before opening the page.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.dialog.AlipayQrCodeDialog;
import com.prisavia.location.dialog.ChoosePaymentWayDialog;
import com.prisavia.location.dialog.MemberRetentionDialog;
import com.prisavia.location.dialog.WechatPayQrCodeDialog;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.utils.VerificationCache;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.mine.MineFragment;
import backend.Model;
import bean.MemberProduct;
import bean.Promotion;

public class MemberTest extends AccountTestBase {

    /**
     * Phone of the account that signs in; its backend user id also forms the membership key in
     * myKey.
     */
    private static final String ME = "13800000001";

    /**
     * Products and promotions both load asynchronously, so the page is not usable until the
     * products LiveData has a value and the promotions field is set; the extra frame() gives the
     * views a pass after the view model is filled.
     */
    private static MemberActivity openMember() {
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        waitUntil(() -> activity.viewModel.getProducts().getValue() != null && activity.viewModel.promotions != null);
        frame();
        return activity;
    }

    private static RecyclerView products(MemberActivity activity) {
        return activity.findViewById(R.id.rv_products);
    }

    /**
     * RecyclerView only has a view holder for a position that is bound, so the scroll and frame
     * come first; otherwise an off-screen position gives a null holder and itemView fails.
     */
    private static void chooseProduct(MemberActivity activity, int position) {
        products(activity).scrollToPosition(position);
        frame();
        tap(products(activity).findViewHolderForAdapterPosition(position).itemView);
    }

    /** The payment way row named so on the page. */
    private static void choosePayWay(MemberActivity activity, String name) {
        // Only the inline row container on the page is searched here; the chooser dialog has its
        // own container, handled by payWith.
        choosePayWay((ViewGroup) activity.findViewById(R.id.ll_payment_ways), name);
    }

    /** Pays through the chooser the page shows when ways other than 3 (Alipay app) and 4 (WeChat QR) are offered. */
    private static void payWith(MemberActivity activity, String name) {
        // With the ways set to other than 3 and 4, pressing pay opens the chooser dialog instead
        // of paying straight away.
        pay(activity);
        ChoosePaymentWayDialog chooser = shownDialog(ChoosePaymentWayDialog.class);
        choosePayWay((ViewGroup) chooser.findViewById(R.id.layout_payment_ways), name);
        tap(chooser.findViewById(R.id.tv_confirm));
        // pendingOrderId going back to null marks the payment round as over, so a following
        // payWith call starts from a page with no open order.
        waitUntil(() -> activity.viewModel.pendingOrderId == null);
    }

    /**
     * Each child row is tested against all texts under it with List.contains, which needs an exact
     * element, so "Alipay" does not pick a row whose only text is "Alipay QR".
     */
    private static void choosePayWay(ViewGroup ways, String name) {
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (texts(ways.getChildAt(i)).contains(name)) {
                tap(ways.getChildAt(i));
                return;
            }
        }
        // A missing name fails the test at once and names the way, rather than tapping nothing and
        // failing later.
        throw new AssertionError("no payment way " + name);
    }

    /** The terms box starts ticked. */
    private static void pay(MemberActivity activity) {
        tap(activity.findViewById(R.id.btn_pay));
    }

    private static String discount(MemberActivity activity) {
        TextView view = activity.findViewById(R.id.tv_discount);
        // A hidden discount line yields null, so tests can assertNull to mean no discount is
        // shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private String myKey() {
        // Valid only after ME has signed in, since the key is built from that user's backend id.
        return "user:" + backend.user(ME).id;
    }

    /** What the main screen does at start: the cache of purchases still to be verified. */
    private static void startVerificationCache() {
        VerificationCache.init(component().retrofit.get(), component().memberRepository.get());
    }

    @Test
    public void productsAndPaymentWaysFromServer() {
        // Limiting the offer to ways 3 and 4 makes the page list them inline as Alipay and WeChat
        // Pay.
        backend.setPayWays(3, 4);
        MemberActivity activity = openMember();

        // The backend offers six products; the first row must show its name, price and description
        // together.
        assertEquals(6, products(activity).getAdapter().getItemCount());
        List<String> first = texts(products(activity).getChildAt(0));
        assertTrue(first.contains("1 day") && first.contains("3.00") && first.contains("1 day membership"));
        List<String> ways = texts(activity.findViewById(R.id.ll_payment_ways));
        assertTrue(ways.contains("Alipay") && ways.contains("WeChat Pay"));
    }

    /** The discount line is highlighted in a hidden colour, so choosing a promoted product with Alipay stops there. */
    @Test
    public void promotionsBehindHiddenHighlightColour() {
        backend.setPayWays(3, 4);
        MemberActivity activity = openMember();

        // Products with id 5 and above carry the single first-order promotion and all others carry
        // none.
        for (MemberProduct product : activity.viewModel.getProducts().getValue()) {
            List<String> names = product.getPromotions().stream().map(Promotion::getName).collect(Collectors.toList());
            assertEquals(product.getId() >= 5 ? Collections.singletonList("20% off your first order")
                    : Collections.emptyList(), names);
        }
        // The way is chosen before the product, so the discount check below runs with WeChat Pay
        // selected.
        choosePayWay(activity, "WeChat Pay");
        chooseProduct(activity, 4);
        // Position 4 is the yearly product, as the name check confirms, and it is one of the
        // promoted ones.
        assertEquals("1 year", activity.viewModel.getSelectedProduct().getValue().getName());
        assertNull(discount(activity));
    }

    /** Alipay app pay and WeChat app pay: the payment stand-in ends each cancelled. */
    @Test
    public void payEndsUnpaid() {
        // This test leaves the backend's pay ways as they are, so both payments go through the
        // chooser dialog.
        signIn(ME);
        MemberActivity activity = openMember();

        payWith(activity, "Alipay");
        payWith(activity, "WeChat");

        // Both orders exist and the second has its payment data before anything is checked; the
        // frame lets the page react to the cancelled results.
        waitUntil(() -> backend.orders().size() == 2 && backend.orders().get(1).payload != null);
        frame();
        Model.Order order = backend.orders().get(0);
        assertEquals(1, order.productId);
        // Product 1 is the default selection, and way 3 is the Alipay app way.
        assertEquals(3, order.payWay);
        assertFalse(order.paid);
        Model.Order wechat = backend.orders().get(1);
        // WeChat through the chooser records way 1, not the QR way 4.
        assertEquals(1, wechat.payWay);
        assertFalse(wechat.paid);
        // A cancelled payment is not reported as a failure, and it grants no membership on either
        // side.
        assertFalse(ShadowToast.showedToast(app().getString(R.string.member_payment_failed)));
        assertNull(backend.membership(myKey()));
        assertFalse(activity.viewModel.isMemberActive());
        assertFalse(ShadowToast.showedToast("Membership is active"));
    }

    @Test
    public void wechatQrCodePollsUntilPaid() {
        backend.setPayWays(3, 4);
        signIn(ME);
        startVerificationCache();
        MemberActivity activity = openMember();

        // Position 0 is the one-day product at 3.00, which is the amount expected in the QR text.
        chooseProduct(activity, 0);
        choosePayWay(activity, "WeChat Pay");
        pay(activity);

        WechatPayQrCodeDialog dialog = shownDialog(WechatPayQrCodeDialog.class);
        String orderId = backend.orders().get(0).orderId;
        // The QR content embeds the order id and the amount, so it identifies exactly this order.
        assertEquals("weixin://wxpay/bizpayurl?pr=" + orderId + "&amount=3.00",
                ((TextView) dialog.findViewById(R.id.tv_qr_code)).getText().toString());
        assertFalse(activity.viewModel.isMemberActive());

        // Showing the QR dialog also registers the order in the verification cache under its order
        // id.
        assertTrue(VerificationCache.cache.containsKey(orderId));

        // Only the backend changes here; the page must notice the payment itself, show the toast
        // and close the dialog.
        backend.markPaid(orderId);
        toast("Membership is active");
        assertFalse(dialog.isShowing());
        // The member state may update after the toast, hence a wait rather than a direct assert.
        waitUntil(() -> activity.viewModel.isMemberActive());
    }

    @Test
    public void alipayQrCodePollsUntilPaid() {
        signIn(ME);
        startVerificationCache();
        MemberActivity activity = openMember();

        // "Alipay QR" is not among the inline ways by default, so it is picked in the chooser.
        payWith(activity, "Alipay QR");

        AlipayQrCodeDialog dialog = shownDialog(AlipayQrCodeDialog.class);
        Model.Order order = backend.orders().get(0);
        assertEquals(2, order.payWay);
        // The QR dialog carries the backend order id as its out-trade number, which ties the
        // polling to this order.
        assertEquals(order.orderId, dialog.getOutTradeNo());
        assertFalse(order.paid);
        assertFalse(activity.viewModel.isMemberActive());

        backend.markPaid(order.orderId);
        toast("Membership is active");
        assertFalse(dialog.isShowing());
        waitUntil(() -> activity.viewModel.isMemberActive());
    }

    /** Staying selects the yearly product; with Alipay its discount line would need the hidden colour. */
    @Test
    public void retentionDialogOnBackPayingByWechatBehindHiddenColour() {
        backend.setPayWays(3, 4);
        signIn(ME);
        startVerificationCache();
        MemberActivity activity = openMember();
        choosePayWay(activity, "WeChat Pay");

        // Going back from a non-member page shows the retention dialog instead of finishing.
        activity.onBackPressed();
        // Staying pays straight away for the yearly product with the chosen WeChat QR way, which
        // is order product 5 here.
        tap(shownDialog(MemberRetentionDialog.class).findViewById(R.id.btn_stay));
        shownDialog(WechatPayQrCodeDialog.class);
        assertEquals(5, backend.orders().get(0).productId);
        assertFalse(activity.isFinishing());
        tap(shownDialog(WechatPayQrCodeDialog.class).findViewById(R.id.btn_cancel));

        // After the QR dialog is cancelled, back again brings the retention dialog, and leaving
        // finishes the page.
        activity.onBackPressed();
        tap(shownDialog(MemberRetentionDialog.class).findViewById(R.id.btn_leave));
        assertTrue(activity.isFinishing());

        // Members get no retention dialog, so back finishes at once; the earlier order stays
        // unpaid.
        becomeMember();
        MemberActivity member = openMember();
        member.onBackPressed();
        assertTrue(member.isFinishing());
        assertFalse(backend.orders().get(0).paid);
    }

    @Test
    public void staleOrderReloadsProducts() {
        signIn(ME);
        // signIn makes the pay go to the chooser rather than to login.
        MemberActivity activity = openMember();
        chooseProduct(activity, 0);
        List<MemberProduct> before = activity.viewModel.getProducts().getValue();
        // the page still holds an order the server no longer knows
        activity.viewModel.pendingOrderId = "O-expired";

        // Confirming the chooser with its default way sends the stale pending id to the backend.
        pay(activity);
        tap(shownDialog(ChoosePaymentWayDialog.class).findViewById(R.id.tv_confirm));

        // The backend rejects the unknown order, and the page answers by loading a fresh product
        // list, seen here as a new list instance.
        toast("Unknown order");
        waitUntil(() -> activity.viewModel.getProducts().getValue() != before);
        assertNotSame(before, activity.viewModel.getProducts().getValue());
        // No new order is created for the rejected attempt.
        assertTrue(backend.orders().isEmpty());
    }

    @Test
    public void payGates() {
        // No signIn here, so the page runs signed out.
        MemberActivity signedOut = openMember();
        chooseProduct(signedOut, 0);
        // The click unticks the terms box, so pay must stop with a toast and start nothing.
        signedOut.findViewById(R.id.cb_agree).performClick();
        pay(signedOut);
        toast("Please agree to the terms first");
        assertNull(nextStarted());

        // With the box ticked again the next gate is sign-in: pay opens the login page and still
        // creates no order.
        signedOut.findViewById(R.id.cb_agree).performClick();
        pay(signedOut);
        assertEquals(LoginCodeActivity.class, nextStarted());
        assertTrue(backend.orders().isEmpty());
    }

    @Test
    public void paymentPollingStopsAfterItsTries() {
        signIn(ME);
        MemberRepository members = component().memberRepository.get();
        // Order for product 1, made straight through the repository without the page.
        String orderId = await(members.createOrder(1));

        // three checks a second apart, then it gives up unpaid
        long start = System.currentTimeMillis();
        // With 3 tries 1 second apart the first check runs at once and two 1-second waits follow,
        // so about 2000 ms pass; the upper bound of 3000 rules out a third wait.
        assertFalse(await(members.checkPayStatus(orderId, 3, 1)));
        long took = System.currentTimeMillis() - start;
        assertTrue("took " + took, took >= 2000 && took < 3000);
        // An unpaid order leaves the location data marked expired.
        assertTrue(repository().getLocation().getValue().isExpired());

        backend.markPaid(orderId);
        // After markPaid a zero interval returns true without waiting, and the membership refresh
        // then clears the expired flag.
        assertTrue(await(members.checkPayStatus(orderId, 3, 0)));
        waitUntil(() -> !repository().getLocation().getValue().isExpired());
    }

    @Test
    public void claimFreeMembership() {
        signIn(ME);
        // The free membership entry lives on the mine tab of the main screen.
        MineFragment mine = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), MineFragment.class);
        View item = mine.getView().findViewById(R.id.item_free_member);
        // The entry only appears once the signed-in state has loaded, so the tap waits for it.
        waitUntil(() -> item.getVisibility() == View.VISIBLE);

        tap(item);

        toast("Free membership claimed: 3");
        // The claim is recorded on the backend as active now, and the tab's state line follows
        // asynchronously.
        assertTrue(backend.membership(myKey()).isActive(System.currentTimeMillis()));
        TextView state = mine.getView().findViewById(R.id.tv_member_state);
        waitUntil(() -> "Member".contentEquals(state.getText()));
    }

    @Test
    public void freeMembershipRefusals() {
        MineFragment mine = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), MineFragment.class);
        // Opening the main screen can start activities; draining them keeps the next nextStarted
        // check about the claim only.
        while (nextStarted() != null) {
            frame();
        }
        // Signed out, claiming sends the user to the login page.
        mine.viewModel.claimFreeMember();
        assertEquals(LoginCodeActivity.class, nextStarted());

        signIn(ME);
        // Claiming once through the repository makes ME a member before the tab tries again.
        await(component().memberRepository.get().claimFreeMember());
        mine.viewModel.claimFreeMember();
        toast("You are already a member");

        // three days later
        backend.membership(myKey()).end = System.currentTimeMillis() - 1;
        // With the end one millisecond in the past the membership has lapsed, yet the free claim
        // is still refused, and the membership stays inactive.
        mine.viewModel.claimFreeMember();
        toast("The free membership could not be claimed");
        assertFalse(backend.membership(myKey()).isActive(System.currentTimeMillis()));
    }

    /**
     * The next start reads the pending entries back from the store under a hidden key, which the session shares
     * (the store holds the user id by then); the test goes on from the entries read, to their verification.
     */
    @Test
    public void pendingPurchasesVerifiedAtStartBehindHiddenStoreKey() {
        signIn(ME);
        startVerificationCache();
        MemberRepository members = component().memberRepository.get();
        String paid = await(members.createOrder(1));
        String unpaid = await(members.createOrder(2));
        String old = await(members.createOrder(3));
        // Three pending entries for three real orders; only the first is paid, and the third is
        // aged past expiry below.
        VerificationCache.addEntry(1, paid, 4, "1 day");
        VerificationCache.addEntry(2, unpaid, 4, "7 days");
        VerificationCache.addEntry(3, old, 4, "1 month");
        // Moving the timestamp back by CACHE_EXPIRE_MS plus one minute puts that entry just past
        // expiry.
        VerificationCache.cache.get(old).timestamp -= VerificationCache.CACHE_EXPIRE_MS + 60_000L;
        backend.markPaid(paid);

        // The expired entry is dropped at once; the paid one leaves only after its asynchronous
        // check, while the unpaid one stays for a later try.
        VerificationCache.removeExpiredEntries();

        assertFalse(VerificationCache.cache.containsKey(old));
        waitUntil(() -> !VerificationCache.cache.containsKey(paid));
        assertTrue(VerificationCache.cache.containsKey(unpaid));
        // Verifying the paid entry restores the membership, which clears the expired flag.
        waitUntil(() -> !repository().getLocation().getValue().isExpired());
    }
}
