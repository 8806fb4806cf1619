/*
 * Shows a one-button add-friend dialog whose confirm handler closes it and then calls
 * AddFriendListener.onConfirm if a listener is set; no cancel handler is bound here.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogAddFriendBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

@BaseDialog.DialogConfig(height = false)
public class AddFriendDialog extends BaseDialog<DialogAddFriendBinding> {

    /**
     * Stays null until setListener is called, and the confirm handler skips the callback while it
     * is null.
     */
    public AddFriendListener listener;

    public AddFriendDialog(@NotNull Context context) {
        super(context, R.style.Theme_Common_Dialog);

        binding.setOnConfirmClick(this::onConfirmClicked);

    }

    private void onConfirmClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(AddFriendListener listener) {
        this.listener = listener;
    }

    public interface AddFriendListener {
        void onConfirm();

    }
}
