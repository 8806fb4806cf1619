/*
 * Shows a message-only loading dialog that the user cannot dismiss, so closing it is left to the
 * code that showed it.
 */
package com.prisavia.location.dialog;

import android.content.Context;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogCommonLoadingBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.StringRes;

@BaseDialog.DialogConfig(height = false)
public class CommonLoadingDialog extends BaseDialog<DialogCommonLoadingBinding> {

    public CommonLoadingDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        setCancelable(false);
    }

    public CommonLoadingDialog setMessage(@StringRes int messageRes) {
        binding.tvMessage.setText(messageRes);
        return this;
    }

    /**
     * Reports false to the base dialog's back-press check, alongside setCancelable(false), so a
     * back press does not close the loading dialog.
     */
    @Override
    public boolean cancelOnBackPressed() {
        return false;
    }
}
