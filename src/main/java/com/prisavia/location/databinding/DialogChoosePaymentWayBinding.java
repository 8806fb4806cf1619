/*
 * Binds a payment-way dialog. A caller-supplied close listener (bit 0x1), confirm listener (bit
 * 0x2) and title (bit 0x4) are each reapplied only when their own bit is set. The
 * layoutPaymentWays container is exposed as a field and is not filled by any binding here. Nothing
 * is observed, so 0 is passed to the base constructor.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogChoosePaymentWayBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final LinearLayout layoutPaymentWays;

    @NonNull
    public final TextView tvConfirm;

    protected DialogChoosePaymentWayBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvClose = root.findViewById(R.id.tv_close);
        this.layoutPaymentWays = root.findViewById(R.id.layout_payment_ways);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
        invalidateAll();
    }

    @NonNull
    public static DialogChoosePaymentWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChoosePaymentWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_choose_payment_way, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogChoosePaymentWayBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        // Although named for cancel, this listener is attached to tvClose.
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Nullable
    private View.OnClickListener mOnConfirmClick;

    public void setOnConfirmClick(@Nullable View.OnClickListener onConfirmClick) {
        this.mOnConfirmClick = onConfirmClick;
        // Only bit 0x2 is marked, so changing the confirm listener leaves the title and the close
        // listener as they were.
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnConfirmClick() {
        return mOnConfirmClick;
    }

    @Nullable
    private String mTitle;

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        // The title is stored as given; null is allowed and is passed to setText unchanged.
        invalidate(0x4L);
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // The cancel listener ends up on tvClose, since there is no separate cancel view.
            ViewBindingAdapters.setOnClickListener(tvClose, mOnCancelClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvConfirm, mOnConfirmClick);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The title is written only when bit 0x4 is set, not on listener changes.
            setText(tvTitle, mTitle);
        }
    }
}
