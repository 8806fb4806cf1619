/*
 * Shows a non-cancelable terms dialog in two stages and reports the outcome through
 * AgreementListener. It opens in the first stage with the one-step text. The second-agree handler
 * sets the binding's secondStep flag and swaps in the two-step text, while agree and disagree each
 * close the dialog and notify the listener. Both texts pass through buildAgreementText, which
 * turns three named phrases into tappable links that open BrowserActivity.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogAgreementBinding;
import com.prisavia.location.module.browser.BrowserActivity;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

import app.strings.ServiceConfig;

import app.strings.LogUtil;

import app.di.Strings;

@BaseDialog.DialogConfig(height = false)
public class AgreementDialog extends BaseDialog<DialogAgreementBinding> {
    public AgreementListener listener;

    public AgreementDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        // Marks the dialog non-cancelable, so neither a back press nor an outside tap is meant to
        // close it and the user has to answer through the buttons.
        setCancelable(false);
        binding.setSecondStep(false);
        binding.setOnAgreeClick(this::onAgreeClicked);
        binding.setOnSecondAgreeClick(this::onSecondAgreeClicked);
        binding.setOnDisagreeClick(this::onDisagreeClicked);

        // Without LinkMovementMethod the ClickableSpans added by buildAgreementText would be drawn
        // but would not receive taps.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvContent.setText(buildAgreementText(getContext().getString(R.string.agreement_one_step_content)));
    }

    private void onAgreeClicked(View view) {
        dismiss();
        if (listener != null) listener.onAgree();
        // The logged message depends on whether the second stage was reached, and the dialog has
        // already been dismissed and the listener called by this point.
        LogUtil.logMessage(binding.getSecondStep() ? Strings.decode("", "") : Strings.decode("", ""));
    }

    private void onSecondAgreeClicked(View view) {
        LogUtil.logMessage(Strings.decode("", ""));
        // The flag is set before the text swap, and onAgreeClicked later reads it to choose its
        // log message.
        binding.setSecondStep(true);
        binding.tvContent.setText(buildAgreementText(getContext().getString(R.string.agreement_two_step_content)));
    }

    private void onDisagreeClicked(View view) {
        // Disagree closes and logs before notifying the listener, the reverse of the agree order
        // where logging comes last.
        dismiss();
        LogUtil.logMessage(Strings.decode("", ""));
        if (listener != null) listener.onDisagree();
    }

    /**
     * Finds the user-terms, privacy and kid-policy phrases in content and covers each with its own
     * ClickableSpan that opens BrowserActivity with a different ServiceConfig value. Each phrase
     * must occur in content, because indexOf returns -1 for a missing phrase and setSpan then gets
     * a negative start and throws. Only the first occurrence is linked. For example, if the terms
     * phrase starts at 10 and is 6 characters long, its span covers 10 to 16.
     * SPAN_INCLUSIVE_EXCLUSIVE means text inserted at 10 joins the span and text inserted at 16
     * does not.
     */
    public SpannableStringBuilder buildAgreementText(final String content) {
        final Context context = getContext();
        final String signAgreementContent = context.getString(R.string.login_agree_user_terms_text);
        final String signAgreementPrivacy = context.getString(R.string.login_agree_privacy_policy_text);
        final String kidPrivacy = context.getString(R.string.login_agree_kid_policy_text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        int startIndexAgreement = content.indexOf(signAgreementContent);
        int startIndexPrivacy = content.indexOf(signAgreementPrivacy);
        int startIndexKidAgreement = content.indexOf(kidPrivacy);
        // The three spans differ only in the ServiceConfig value handed to BrowserActivity; all
        // share the same link color.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                BrowserActivity.start(view.getContext(), ServiceConfig.getPath());
            }

            // Only the color is set and super is not called, so the default link underline is not
            // applied.
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                BrowserActivity.start(view.getContext(), ServiceConfig.getHost());
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        ClickableSpan kidPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                BrowserActivity.start(view.getContext(), ServiceConfig.getBaseUrl());
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        spannableStringBuilder.setSpan(agreementSpan, startIndexAgreement, startIndexAgreement + signAgreementContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacySpan, startIndexPrivacy, startIndexPrivacy + signAgreementPrivacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(kidPrivacySpan, startIndexKidAgreement, startIndexKidAgreement + kidPrivacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public AgreementDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }
}
