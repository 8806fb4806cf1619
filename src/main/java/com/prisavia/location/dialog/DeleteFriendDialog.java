/*
 * Asks the user to confirm deleting a friend and offers no setter for its text. Confirm and cancel
 * both close the dialog first and then notify an optional DeleteFriendListener. Its methods take
 * no arguments, so the caller must track which friend is meant.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogDeleteFriendBinding;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

@BaseDialog.DialogConfig(height = false)
public class DeleteFriendDialog extends BaseDialog<DialogDeleteFriendBinding> {

    /**
     * Null until setListener is called; both handlers then skip the callback and only close the
     * dialog.
     */
    public DeleteFriendListener listener;

    public DeleteFriendDialog(@NotNull Context context) {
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


    public void setListener(DeleteFriendListener listener) {
        this.listener = listener;
    }

    public interface DeleteFriendListener {
        void onConfirm();
        void onCancel();
    }
}
