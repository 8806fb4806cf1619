/*
 * Shows a payment QR code in a WebView and ties the dialog's lifetime to a payment check on
 * MemberViewModel. showQrCode stores the order number and view model, starts checkPayment and
 * keeps its Disposable, fills htmlTemplate with the QR code and then shows the dialog. In
 * onDialogDismiss, a check that is still active is disposed and followed by a second checkPayment
 * call with its third argument set to true, and the WebView is then blanked.
 */
package com.prisavia.location.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogAlipayQrCodeBinding;
import com.prisavia.location.module.member.MemberViewModel;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

import app.di.Strings;

import io.reactivex.rxjava3.disposables.Disposable;

import util.ScreenUtils;

@BaseDialog.DialogConfig
public class AlipayQrCodeDialog extends BaseDialog<DialogAlipayQrCodeBinding> {

    @Nullable
    public Disposable orderRequest;

    public static final String htmlTemplate = Strings.decode("",
            "");

    public MemberViewModel memberViewModel;
    public String outTradeNo;

    @SuppressLint("SetJavaScriptEnabled")
    public AlipayQrCodeDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        // Outside taps do not close the dialog; the cancel button does.
        setCanceledOnTouchOutside(false);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadsImagesAutomatically(true);
        // The zoom percentage scales with screen width: on a 1080-pixel-wide screen, 63.88889 ×
        // 1080 / 110 ≈ 627.27, which is truncated to 627.
        binding.webView.setInitialScale((int) (63.88889f * ScreenUtils.getScreenWidth() / 110f));
        // Returning false from both overloads lets the WebView load each navigated URL itself
        // instead of handing it to another app.
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        binding.setOnCancelClick(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();

    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void showQrCode(String qrCode, String outTradeNo, MemberViewModel memberViewModel) {
        this.memberViewModel = memberViewModel;
        this.outTradeNo = outTradeNo;
        // orderRequest is assigned before the dialog is shown, so the dismiss handling can find
        // the running check.
        orderRequest = memberViewModel.checkPayment(outTradeNo, 2, false, true);
        binding.webView.loadDataWithBaseURL(null, htmlTemplate
                        .replace(Strings.decode("", ""), qrCode),
                Strings.decode("", ""),
                Strings.decode("", ""), null);
        super.show();
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // The follow-up check runs only while the first request is still active. Once that request
        // has finished or been disposed, dismissal just blanks the page.
        if (orderRequest != null && !orderRequest.isDisposed()) {
            orderRequest.dispose();
            memberViewModel.checkPayment(outTradeNo, 2, true, true);
        }
        // Loading empty data removes the previous QR code, so a reused dialog does not show a
        // stale code.
        binding.webView.loadDataWithBaseURL(null, "", Strings.decode("", ""),
                Strings.decode("", ""), null);
    }
}
