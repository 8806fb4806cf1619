/*
 * Shows the membership retention dialog with stay and leave buttons. The constructor gives the
 * binding a handler for each; both dismiss the dialog before calling the matching
 * RetentionListener method, and a missing listener just skips the callback.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogMemberRetentionBinding;
import com.zhuiji.position.R;

@BaseDialog.DialogConfig(height = false)
public class MemberRetentionDialog extends BaseDialog<DialogMemberRetentionBinding> {

    public RetentionListener listener;

    public MemberRetentionDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        binding.setOnStayClick(this::onStayClicked);
        binding.setOnLeaveClick(this::onLeaveClicked);
    }

    private void onStayClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onStay();
        }
    }

    private void onLeaveClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onLeave();
        }
    }

    /**
     * Returns this so the listener can be set in the same chained expression that builds the
     * dialog, as in new MemberRetentionDialog(ctx).setListener(l).
     */
    public MemberRetentionDialog setListener(RetentionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RetentionListener {
        void onLeave();

        void onStay();
    }
}
