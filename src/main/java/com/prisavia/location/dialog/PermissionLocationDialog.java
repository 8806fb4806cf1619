/*
 * Shows a confirm-or-cancel prompt in which either button closes the dialog, but only confirm goes
 * on to notify the listener, and it does so after dismiss has already been called.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogPermissionLocationBinding;
import com.zhuiji.position.R;

@BaseDialog.DialogConfig(height = false)
public class PermissionLocationDialog extends BaseDialog<DialogPermissionLocationBinding> {

    /**
     * Written by setOnConfirmListener or assigned directly; whichever assignment ran last is the
     * listener that confirm calls.
     */
    public OnConfirmListener confirmListener;

    public PermissionLocationDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnConfirmClick(this::onConfirmClicked);
        binding.setOnCancelClick(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        dismiss();
        // With no listener set, confirm behaves exactly like cancel.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
