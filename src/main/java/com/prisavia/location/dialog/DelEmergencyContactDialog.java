/*
 * Asks the user to confirm removing an emergency contact and shows the contact's name in the
 * message. Confirm and cancel each close the dialog and then call the matching method of an
 * optional DelEmergencyContactListener.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogDelEmergencyContactBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

@BaseDialog.DialogConfig(height = false)
public class DelEmergencyContactDialog extends BaseDialog<DialogDelEmergencyContactBinding> {

    public DelEmergencyContactListener listener;

    public DelEmergencyContactDialog(@NotNull Context context) {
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
     * Passes contactName as the format argument of the removal message. The name is only
     * displayed, and the listener methods take no arguments, so the caller must keep track of
     * which contact is meant. Returns this for chaining before show().
     */
    public DelEmergencyContactDialog setContent(String contactName) {
        binding.tvContent.setText(getContext().getString(R.string.dialog_remove_emergency_contact_content, contactName));
        return this;
    }

    public void setListener(DelEmergencyContactListener listener) {
        this.listener = listener;
    }

    public interface DelEmergencyContactListener {
        void onConfirm();

        void onCancel();
    }
}
