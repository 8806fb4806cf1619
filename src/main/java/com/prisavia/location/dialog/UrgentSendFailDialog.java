/*
 * Displays a list of phone numbers, one per line, in a dialog whose single button only closes it.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogUrgentSendFailBinding;
import com.zhuiji.position.R;

import java.util.List;

@BaseDialog.DialogConfig(height = false)
public class UrgentSendFailDialog extends BaseDialog<DialogUrgentSendFailBinding> {

    public UrgentSendFailDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnConfirmClick(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    public void setData(List<String> phones) {
        // Null shows empty text; otherwise entries are joined with newlines, so the list 111, 222
        // shows as two lines, and an empty list shows "".
        binding.tvPhones.setText(phones == null ? "" : TextUtils.join("\n", phones));
    }
}
