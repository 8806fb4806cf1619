/*
 * Provides a reusable reminder dialog configured through chained setters for title, message,
 * button text, close-icon visibility and dismissibility. Confirm and cancel both close it before
 * notifying an optional CommonRemindListener.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogLoginRemindBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.StringRes;

@BaseDialog.DialogConfig(height = false)
public class CommonRemindDialog extends BaseDialog<DialogLoginRemindBinding> {

    public CommonRemindListener listener;

    public CommonRemindDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnConfirmClick(this::onConfirmClicked);
        binding.setOnCancelClick(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }

    }

    private void onCancelClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Wraps setDismissible so the flag can be set within a setter chain.
     */
    public CommonRemindDialog setCancelableFlag(boolean cancelable) {
        setDismissible(cancelable);
        return this;
    }


    public CommonRemindDialog setCloseButtonVisible(boolean visible) {
        // GONE removes the close icon from layout entirely instead of leaving an empty gap.
        binding.ivClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonRemindDialog setTitleText(@StringRes int titleRes) {
        binding.tvTitle.setText(titleRes);
        return this;
    }

    public CommonRemindDialog setMessage(@StringRes int messageRes) {
        binding.tvMessage.setText(messageRes);
        return this;
    }

    /**
     * Takes a CharSequence, so styled text such as a SpannableString keeps its spans; setMessage
     * instead loads resource text by id.
     */
    public CommonRemindDialog setMessageText(CharSequence message) {
        binding.tvMessage.setText(message);
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    public void setListener(CommonRemindListener listener) {
        this.listener = listener;
    }

    public CommonRemindDialog setButtonText(@StringRes int buttonRes) {
        binding.tvButton.setText(buttonRes);
        return this;
    }

    public interface CommonRemindListener {
        void onConfirm();

        void onCancel();
    }
}
