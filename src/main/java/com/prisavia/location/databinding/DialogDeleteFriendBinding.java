/*
 * Binds the dialog_delete_friend layout, which offers only a cancel and a confirm button, and
 * forwards caller-supplied click listeners to them. setOnConfirmClick marks bit 0x1 and
 * setOnCancelClick marks bit 0x2. executeBindings reads the pending bits and reapplies only the
 * listeners whose bits are marked. Setting a listener to null marks its bit too, so the next pass
 * hands null on to ViewBindingAdapters for that button.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogDeleteFriendBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    protected DialogDeleteFriendBinding(@NonNull View root) {
        super(root, 0);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
        invalidateAll();
    }

    @NonNull
    public static DialogDeleteFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach off lets the inflater derive layout params from it;
        // the explicit addView that follows requires a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_delete_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogDeleteFriendBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnConfirmClick;

    public void setOnConfirmClick(@Nullable View.OnClickListener onConfirmClick) {
        this.mOnConfirmClick = onConfirmClick;
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnConfirmClick() {
        return mOnConfirmClick;
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Override
    protected void executeBindings() {
        // The two checks are independent, so a pass with 0x3 pending rebinds both buttons, confirm
        // first and then cancel.
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvConfirm, mOnConfirmClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvCancel, mOnCancelClick);
        }
    }
}
