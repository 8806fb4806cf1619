/*
 * Binds a one-button add-friend dialog. The caller supplies the confirm listener through its
 * setter, which marks bit 0x1, and executeBindings attaches it to tvConfirm only when that bit is
 * set. Nothing is observed, so 0 is passed to the base constructor.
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

public class DialogAddFriendBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvConfirm;

    protected DialogAddFriendBinding(@NonNull View root) {
        super(root, 0);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
        invalidateAll();
    }

    @NonNull
    public static DialogAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_add_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogAddFriendBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnConfirmClick;

    public void setOnConfirmClick(@Nullable View.OnClickListener onConfirmClick) {
        this.mOnConfirmClick = onConfirmClick;
        // Replacing the listener, including with null, takes effect on tvConfirm at the next
        // binding.
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnConfirmClick() {
        return mOnConfirmClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // This is the only binding step, so the rest of the layout is never touched by this
            // class.
            ViewBindingAdapters.setOnClickListener(tvConfirm, mOnConfirmClick);
        }
    }
}
