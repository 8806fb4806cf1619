/*
 * Provides a reusable help dialog whose title, message, button label and close-icon visibility are
 * set through chained setters before it is shown. Confirm and cancel each close the dialog and
 * then notify an optional CommonHelpListener.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogCommonHelpBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.StringRes;

@BaseDialog.DialogConfig(height = false)
public class CommonHelpDialog extends BaseDialog<DialogCommonHelpBinding> {

    public CommonHelpListener listener;
    public CommonHelpDialog(@NotNull Context context) {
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

    public CommonHelpDialog setTitleText(@StringRes int title) {
        binding.tvTitle.setText(title);
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it must end a chain or stand alone.
     */
    public void setListener(CommonHelpListener listener) {
        this.listener = listener;
    }

    public CommonHelpDialog setMessage(@StringRes int message) {
        binding.tvMessage.setText(message);
        return this;
    }

    public CommonHelpDialog setMessageText(String message) {
        binding.tvMessage.setText(message);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden close icon takes no space in the layout.
     */
    public CommonHelpDialog setCloseButtonVisible(boolean visible) {
        binding.ivClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonHelpDialog setButtonText(@StringRes int buttonRes) {
        binding.tvButton.setText(buttonRes);
        return this;
    }
    public interface CommonHelpListener {
        void onConfirm();

        void onCancel();
    }
}
