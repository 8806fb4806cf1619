/*
 * Asks for a remark. Confirm trims the text and, if nothing is left, shows a hint toast and stays
 * open; otherwise it closes and hands the trimmed text to the listener. Cancel closes and also
 * tells the listener, so a caller hears back on either button.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogUpdateRemarkBinding;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

@BaseDialog.DialogConfig(height = false)
public class UpdateRemarkDialog extends BaseDialog<DialogUpdateRemarkBinding> {

    public UpdateRemarkListener listener;

    public UpdateRemarkDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnConfirmClick(this::onConfirmClicked);
        binding.setOnCancelClick(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // Because of the trim, input of only spaces counts as empty, while "  late  " is passed on
        // as "late".
        String remark = binding.etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show(R.string.dialog_remark_hint, Toast.LENGTH_SHORT);
            return;
        }
        // Dismiss comes before the callback, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onConfirm(remark);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Nothing here empties the field on confirm or cancel, so a reused dialog still shows the last
     * text until this is called.
     */
    public void clearInput() {
        binding.etRemark.setText("");
    }

    public void setListener(UpdateRemarkListener listener) {
        this.listener = listener;
    }

    public interface UpdateRemarkListener {
        void onConfirm(String remark);

        void onCancel();
    }
}
