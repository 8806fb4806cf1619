/*
 * Binds the dialog_urgent_send_fail layout, which has a title, a message, a phone-list text and
 * one confirm button, and applies a single click listener to that button through the binding
 * cycle. setOnConfirmClick stores the listener and marks bit 0x1, and executeBindings applies it
 * when that bit is pending. The texts, including tvPhones, are not bound and are set by the caller
 * directly.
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

public class DialogUrgentSendFailBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvPhones;

    @NonNull
    public final TextView btnConfirm;

    protected DialogUrgentSendFailBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvMessage = root.findViewById(R.id.tv_message);
        this.tvPhones = root.findViewById(R.id.tv_phones);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        invalidateAll();
    }

    @NonNull
    public static DialogUrgentSendFailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUrgentSendFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent works only with attachToParent false; with true, the view is added to
        // parent, which must then exist.
        View root = inflater.inflate(R.layout.dialog_urgent_send_fail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogUrgentSendFailBinding(root);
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

    @Override
    protected void executeBindings() {
        // Bit 0x1 is the only flag this binding checks, so any other pending bit causes no view
        // change.
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnConfirm, mOnConfirmClick);
        }
    }
}
