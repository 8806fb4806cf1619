/*
 * Shows a logout confirmation dialog whose buttons are wired through data binding. Cancel only
 * closes it. Logout closes it and then calls the registered LogoutListener, if one has been set.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogAccountLogoutBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

@BaseDialog.DialogConfig(height = false)
public class AccountLogoutDialog extends BaseDialog<DialogAccountLogoutBinding> {

    public LogoutListener listener;

    public AccountLogoutDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);

        binding.setOnCancelClick(this::onCancelClicked);
        binding.setOnLogoutClick(this::onLogoutClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onLogoutClicked(View view) {
        dismiss();
        // The listener is optional; with none set, tapping logout only closes the dialog.
        if (listener != null) {
            listener.logout();
        }
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }


    public interface LogoutListener {
        void logout();
    }
}
