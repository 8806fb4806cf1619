/*
 * Binds the dialog_member_retention layout, which holds a title, a message and stay and leave
 * buttons, and feeds two click listeners into the buttons through the binding cycle.
 * setOnStayClick marks bit 0x1 for btnStay and setOnLeaveClick marks bit 0x2 for btnLeave. Nothing
 * reaches a button until executeBindings runs, and each pass touches only the buttons whose bits
 * are marked.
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

public class DialogMemberRetentionBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView btnLeave;

    @NonNull
    public final TextView btnStay;

    protected DialogMemberRetentionBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvMessage = root.findViewById(R.id.tv_message);
        this.btnLeave = root.findViewById(R.id.btn_leave);
        this.btnStay = root.findViewById(R.id.btn_stay);
        // Requests a pass covering every bit, so on the first run both buttons receive their
        // listener, even one that is still null.
        invalidateAll();
    }

    @NonNull
    public static DialogMemberRetentionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMemberRetentionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since the view is added to it
        // right after inflation.
        View root = inflater.inflate(R.layout.dialog_member_retention, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogMemberRetentionBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnStayClick;

    public void setOnStayClick(@Nullable View.OnClickListener onStayClick) {
        this.mOnStayClick = onStayClick;
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnStayClick() {
        return mOnStayClick;
    }

    @Nullable
    private View.OnClickListener mOnLeaveClick;

    public void setOnLeaveClick(@Nullable View.OnClickListener onLeaveClick) {
        this.mOnLeaveClick = onLeaveClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnLeaveClick() {
        return mOnLeaveClick;
    }

    @Override
    protected void executeBindings() {
        // Example: replacing the stay listener marks 0x1 only, so the next pass rebinds btnStay
        // and leaves btnLeave untouched.
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnStay, mOnStayClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnLeave, mOnLeaveClick);
        }
    }
}
