/*
 * Presents a bottom-sheet form for an emergency contact's phone number and reports the user's
 * choice through EmergencyContactListener. Confirm trims the typed text and keeps the dialog open
 * while that text is empty. Cancel and confirm close the dialog before calling the listener, while
 * clear leaves it open and only notifies. setPhone lets a caller prefill the field.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogEmergencyContactBinding;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

@BaseDialog.DialogConfig(gravity = Gravity.BOTTOM, height = false)
public class AddEmergencyContactDialog extends BaseDialog<DialogEmergencyContactBinding> {

    public EmergencyContactListener listener;

    public AddEmergencyContactDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_BottomSheetDialog);

        binding.btnCancel.setOnClickListener(this::onCancelClicked);
        binding.btnConfirm.setOnClickListener(this::onConfirmClicked);
        binding.btnClear.setOnClickListener(this::onClearClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClicked(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        // Whitespace-only input is empty after trim, so "  " shows the toast, keeps the dialog
        // open and never reaches onConfirm.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.dialog_urgent_print_phone, Toast.LENGTH_SHORT);
            return;
        }

        dismiss();
        if (listener != null) {
            listener.onConfirm(phone);
        }
    }

    /**
     * The field is not changed here and the dialog stays open; only the listener is told.
     */
    private void onClearClicked(View view) {
        if (listener != null) {
            listener.onClear();
        }
    }

    public void setListener(EmergencyContactListener listener) {
        this.listener = listener;
    }

    public void setPhone(String phone) {
        binding.etPhone.setText(phone);
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // Empties the field after the base handling, so a reused instance does not keep showing
        // the previous number.
        binding.etPhone.setText("");
    }

    public interface EmergencyContactListener {
        void onCancel();

        void onConfirm(String phone);

        void onClear();
    }
}
