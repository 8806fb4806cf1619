/*
 * Runs the membership purchase screen: it lists products, benefits and payment-way rows, plus an
 * agreement line with two tappable links, all filled from LiveData in MemberViewModel. onCreate
 * stores the entry point extra in the view model, builds the views and then subscribes observers.
 * Taps go to the view model, which answers through events that open the payment-channel dialog, a
 * QR-code dialog, a loading dialog or a success toast. Each dialog is created on first use, kept
 * in a field for reuse and dismissed in onDestroy. Pressing back while membership is not active
 * opens a retention dialog instead of closing.
 */
package com.prisavia.location.module.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import bean.MemberProduct;
import bean.PaymentWay;

import com.prisavia.location.databinding.ActivityMemberBinding;
import com.prisavia.location.databinding.LayoutItemPaymentWayBinding;
import com.prisavia.location.dialog.AlipayQrCodeDialog;
import com.prisavia.location.dialog.ChoosePaymentWayDialog;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.dialog.MemberRetentionDialog;
import com.prisavia.location.dialog.WechatPayQrCodeDialog;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;
import app.strings.ServiceConfig;

import core.AppContext;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;
import java.util.Objects;

import app.di.Strings;

@AndroidEntryPoint
public class MemberActivity extends Hilt_MemberActivity<ActivityMemberBinding> {

    /**
     * Has no members and no meta-annotations, so it only documents start's parameter; the compiler
     * does not limit which int values are passed.
     */
    public @interface EntryPoint {
    }

    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1002 = 1002;
    public static final int RESULT_CODE_1003 = 1003;
    public static final int RESULT_CODE_1004 = 1004;
    public static final int RESULT_CODE_1005 = 1005;
    public static final int RESULT_CODE_1006 = 1006;

    /**
     * The same key is used when start writes the entry point and when readIntentExtras reads it,
     * so the two sides stay in step only through this constant.
     */
    public static final String EXTRA_ENTRY_TYPE = Strings.decode("", "");

    public MemberViewModel viewModel;
    public ProductAdapter productAdapter;
    public BenefitAdapter benefitAdapter;
    public ChoosePaymentWayDialog choosePaymentWayDialog;
    public MemberRetentionDialog retentionDialog;
    public AlipayQrCodeDialog alipayQrCodeDialog;
    public WechatPayQrCodeDialog wechatPayQrCodeDialog;
    public CommonLoadingDialog loadingDialog;

    /**
     * Entry point copied from the intent, or -1 when the intent carried none.
     */
    public int entrySource;

    /**
     * Opens this screen with the given entry point. A non-Activity context, such as an application
     * context, has no task to join, so FLAG_ACTIVITY_NEW_TASK is added or Android refuses the
     * start.
     */
    public static void start(Context context, @EntryPoint int entryPoint) {
        Intent intent = new Intent(context, MemberActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ENTRY_TYPE, entryPoint);
        context.startActivity(intent);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initViewModel() {
        // readIntentExtras dereferences viewModel, so this assignment must happen before it.
        viewModel = getViewModelProvider().get(MemberViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is stored before observers attach. initView runs before observeViewModel
        // because the product and benefit observers write into adapters that initView creates.
        readIntentExtras();
        initView();
        observeViewModel();
    }

    @Override
    public void onBackPressed() {
        // Non-members are shown the retention dialog and stay. Only active members leave directly;
        // non-members leave through the dialog's onLeave, which calls finish.
        if (!viewModel.isMemberActive()) {
            showRetentionDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing when the activity is destroyed would leak their windows, so each
        // one that was ever created is dismissed.
        if (retentionDialog != null) {
            retentionDialog.dismiss();
        }
        if (choosePaymentWayDialog != null) {
            choosePaymentWayDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (alipayQrCodeDialog != null) {
            alipayQrCodeDialog.dismiss();
        }
        if (wechatPayQrCodeDialog != null) {
            wechatPayQrCodeDialog.dismiss();
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra yields -1, which is passed to the view model unchanged.
        entrySource = intent.getIntExtra(EXTRA_ENTRY_TYPE, -1);
        this.viewModel.setEntryPoint(entrySource);
    }

    public final void observeViewModel() {
        viewModel.getPaymentWayList().observe(this, this::updatePaymentWays);
        viewModel.getProducts().observe(this, this::onProductsChanged);
        // A retention event is routed through onBackPressed, so the same membership check decides
        // whether to leave or show the dialog.
        viewModel.getRetentionEvent().observe(this, this::onBackRequested);
        viewModel.getPayOrderEvent().observe(this, this::onPayClicked);
        viewModel.getEvaluateItems().observe(this, this::onBenefitsChanged);
        viewModel.getAlipayQrEvent().observe(this, this::showAlipayQrCode);
        viewModel.getWechatQrEvent().observe(this, this::showWechatPayQrCode);
        // The message event carries the trade number of a completed order and is handled as a
        // successful subscription.
        viewModel.getMessageEvent().observe(this, this::onSubscribeSuccess);
        viewModel.getLoadingEvent().observe(this, this::updateLoading);
    }

    public final void updateLoading(Boolean visible) {
        // When the value passes CheckUtils.isTrue, the single loading dialog is created if needed
        // and shown. Otherwise it is dismissed, and nothing happens if it was never created.
        if (CheckUtils.isTrue(visible)) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new CommonLoadingDialog(this);
            }
            this.loadingDialog.show();
        } else {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        }
    }

    public final void showPaymentDialog(MemberProduct product) {
        if (choosePaymentWayDialog == null) {
            // The dialog is built once with the payment ways known at that moment; later calls
            // reuse it.
            choosePaymentWayDialog = new ChoosePaymentWayDialog(this, this, viewModel.getPaymentWays());
        }
        // The listener is replaced on each call, so a chosen channel is submitted with the product
        // passed to the latest call.
        choosePaymentWayDialog.setListener(value -> onPaymentChannelSelected(product, value));
        choosePaymentWayDialog.setTitleText(product.getTitle()).selectOrShow();
    }

    public final void showRetentionDialog() {
        if (retentionDialog == null) {
            // Built once. Its listener either closes the screen or, on stay, selects the default
            // product and starts a payment through the retention path.
            retentionDialog = new MemberRetentionDialog(MemberActivity.this)
                    .setListener(new MemberRetentionDialog.RetentionListener() {
                        @Override
                        public void onLeave() {
                            finish();
                            LogUtil.logMessage(Strings.decode("", ""));
                            LogUtil.logMessage(Strings.decode("", ""));
                        }

                        @Override
                        public void onStay() {
                            LogUtil.logMessage(Strings.decode("", ""));
                            LogUtil.logMessage(Strings.decode("", ""));

                            viewModel.selectProduct(viewModel.getDefaultProduct());
                            viewModel.payFromRetention();
                        }
                    });
        }
        retentionDialog.show();
        // Logged on every display, not only on first creation.
        LogUtil.logMessage(Strings.decode("", ""));
    }


    private void onPaymentChannelSelected(MemberProduct product, int value) {
        viewModel.submitPayment(value, product);
    }


    /**
     * Shows the success toast, then closes only a QR-code dialog that shows this same order.
     */
    private void onSubscribeSuccess(String outTradeNo) {
        ToastUtils.show(R.string.member_subscribe_success, 1);
        dismissQrCodeDialogs(outTradeNo);
    }

    public final void dismissQrCodeDialogs(String outTradeNo) {
        // Matching by trade number keeps a success for one order from closing a dialog that shows
        // another order's code. Objects.equals also copes with a null number.
        if (alipayQrCodeDialog != null && Objects.equals(outTradeNo, alipayQrCodeDialog.getOutTradeNo())) {
            alipayQrCodeDialog.dismiss();
        }

        if (wechatPayQrCodeDialog != null && Objects.equals(outTradeNo, wechatPayQrCodeDialog.getOutTradeNo())) {
            wechatPayQrCodeDialog.dismiss();
        }
    }

    public final void showAlipayQrCode(Pair<String, String> codeWithTradeNo) {
        // An event with no pair, or with either part null, is dropped. Otherwise first and second
        // are passed to showQrCode in that order, together with the view model.
        if (codeWithTradeNo == null || codeWithTradeNo.first == null || codeWithTradeNo.second == null) {
            return;
        }

        if (alipayQrCodeDialog == null) {
            alipayQrCodeDialog = new AlipayQrCodeDialog(MemberActivity.this);
        }
        alipayQrCodeDialog.showQrCode(codeWithTradeNo.first, codeWithTradeNo.second, viewModel);
    }

    public final void showWechatPayQrCode(Pair<String, String> codeWithTradeNo) {
        if (codeWithTradeNo == null || codeWithTradeNo.first == null || codeWithTradeNo.second == null) {
            return;
        }

        if (wechatPayQrCodeDialog == null) {
            wechatPayQrCodeDialog = new WechatPayQrCodeDialog(MemberActivity.this);
        }
        wechatPayQrCodeDialog.showQrCode(codeWithTradeNo.first, codeWithTradeNo.second, viewModel);
    }

    public final void initView() {
        applyStatusBarPadding(((ActivityMemberBinding) binding).topBar);
        productAdapter = new ProductAdapter();
        productAdapter.setOnProductSelectedListener(this::onProductSelected);
        ((ActivityMemberBinding) binding).rvProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((ActivityMemberBinding) binding).rvProducts.setAdapter(productAdapter);
        ((ActivityMemberBinding) binding).rvProducts.setItemAnimator(null);

        benefitAdapter = new BenefitAdapter();
        ((ActivityMemberBinding) binding).rvBenefits.setLayoutManager(new LinearLayoutManager(this));
        ((ActivityMemberBinding) binding).rvBenefits.setAdapter(benefitAdapter);

        setupAgreementText();
    }

    /**
     * Builds the agreement line by locating the two link phrases with indexOf and spanning each
     * one. Both phrases must occur in member_agreement, because indexOf returns -1 otherwise and
     * setSpan rejects a negative start. Example: for "Agree to User Terms and Privacy Policy" with
     * user-terms text "User Terms", index1 is 9 and the span covers 9 to 19.
     */
    public final void setupAgreementText() {
        Context context = AppContext.getContext();
        final String agreementText = context.getString(R.string.member_agreement);
        String userTermText = context.getString(R.string.login_agree_user_terms_text);
        String privacyPolicyText = context.getString(R.string.login_agree_privacy_policy_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreementText);
        int index1 = agreementText.indexOf(userTermText);
        int index2 = agreementText.indexOf(privacyPolicyText);

        ClickableSpan userTermClickable1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The user-terms link opens ServiceConfig.getPath and the privacy link opens
                // ServiceConfig.getHost, both in BrowserActivity.
                BrowserActivity.start(view.getContext(), ServiceConfig.getPath());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };

        ClickableSpan userTermClickable2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                BrowserActivity.start(view.getContext(), ServiceConfig.getHost());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };

        ssb.setSpan(userTermClickable1, index1, index1 + userTermText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(userTermClickable2, index2, index2 + privacyPolicyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ((ActivityMemberBinding) binding).tvAgreement.setText(ssb);
        ((ActivityMemberBinding) binding).tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Rows are cleared before the null check, so a new list replaces the old rows, and a null or
     * empty list leaves the section empty.
     */
    private void updatePaymentWays(List<PaymentWay> paymentWays) {
        ((ActivityMemberBinding) binding).llPaymentWays.removeAllViews();
        if (paymentWays == null || paymentWays.isEmpty()) {
            return;
        }

        addPaymentWayItems(paymentWays);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void addPaymentWayItems(@NonNull List<PaymentWay> paymentWays) {
        final LayoutInflater inflater = getLayoutInflater();
        for (final PaymentWay way : paymentWays) {
            // Disabled ways get no row.
            if (!way.isEnabled()) {
                continue;
            }

            // Inflating with attachToParent set to true adds the row to llPaymentWays directly.
            LayoutItemPaymentWayBinding itemBinding = LayoutItemPaymentWayBinding.inflate(inflater, ((ActivityMemberBinding) binding).llPaymentWays, true);
            itemBinding.setIcon(getDrawable(way.getIcon()));
            itemBinding.setName(way.getName());
            // Each default way sets the selected channel while rows are built, in list order.
            if (way.isDefault()) {
                viewModel.selectPaymentChannel(way.getPayWay());
            }
            // A lifecycle owner lets the row binding observe any LiveData it is given, so its
            // selection state can follow later changes.
            itemBinding.setLifecycleOwner(this);
            itemBinding.setPayWay(way.getPayWay());
            itemBinding.setSelectedPayWay(viewModel.getPaymentChannel());
            itemBinding.getRoot().setOnClickListener(v -> onPaymentWayClicked(way, v));
        }
    }

    private void onPaymentWayClicked(PaymentWay way, View view) {
        viewModel.selectPaymentChannel(way.getPayWay());
    }

    private void onProductSelected(MemberProduct product) {
        viewModel.selectProduct(product);
    }

    private void onProductsChanged(List<MemberProduct> products) {
        productAdapter.setProducts(products);
    }

    private void onBackRequested(Object ignored) {
        onBackPressed();
    }

    private void onPayClicked(String productId) {
        // The dialog takes the product currently selected in the view model rather than looking up
        // the event's id.
        showPaymentDialog(viewModel.getSelectedProduct().getValue());
    }

    private void onBenefitsChanged(List benefits) {
        benefitAdapter.setBenefits(benefits);
    }
}
