/*
 * Binds a two-button logout dialog whose listeners come from the caller rather than from a view
 * model. Each setter stores its listener and marks its own bit, 0x1 for cancel and 0x2 for logout.
 * executeBindings then reattaches only the listener whose bit is set. Nothing is observed, which
 * is why 0 is passed to the base constructor and there is no onFieldChange override.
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

public class DialogAccountLogoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvLogout;

    protected DialogAccountLogoutBinding(@NonNull View root) {
        super(root, 0);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvLogout = root.findViewById(R.id.tv_logout);
        invalidateAll();
    }

    @NonNull
    public static DialogAccountLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAccountLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment happens below, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_account_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogAccountLogoutBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        // Null is accepted and is passed on as is to tvCancel on the next binding.
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Nullable
    private View.OnClickListener mOnLogoutClick;

    public void setOnLogoutClick(@Nullable View.OnClickListener onLogoutClick) {
        this.mOnLogoutClick = onLogoutClick;
        // The logout listener has its own bit, so changing it leaves the cancel listener's binding
        // untouched.
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnLogoutClick() {
        return mOnLogoutClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // Each listener is applied only when its own bit was set, here through
            // setOnClickListener rather than the setOnClick adapter that the screen bindings use.
            ViewBindingAdapters.setOnClickListener(tvCancel, mOnCancelClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvLogout, mOnLogoutClick);
        }
    }
}
