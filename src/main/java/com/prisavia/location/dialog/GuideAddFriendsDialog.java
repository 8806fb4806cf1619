/*
 * Shows the add-friends guide dialog and reports which of its two buttons was tapped. The
 * constructor hands the binding two click handlers; each dismisses the dialog first and then calls
 * the optional Listener, which may be set later through the public field or setListener.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogGuideAddFriendsBinding;
import com.zhuiji.position.R;

@BaseDialog.DialogConfig(height = false)
public class GuideAddFriendsDialog extends BaseDialog<DialogGuideAddFriendsBinding> {

    public Listener listener;

    public GuideAddFriendsDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnAddFriendClick(this::onAddFriendClicked);
        binding.setOnCloseClick(this::onCloseClicked);
    }

    private void onAddFriendClicked(View view) {
        dismiss();
        // A null listener is allowed; the dialog still closes.
        if (listener != null) {
            listener.onAddFriend();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAddFriend();

        void onClose();
    }
}
