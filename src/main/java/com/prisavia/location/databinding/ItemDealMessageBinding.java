/*
 * Binds one deal-message row to a DealItem and two click listeners. The item uses bit 0x1 and is
 * also observed in slot 0, so changes inside it rerun the same block. The accept and reject
 * listeners use bits 0x2 and 0x4 and are only reattached when they change. The item's status
 * selects the status text and decides whether the action buttons get their flag.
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

import model.DealItem;

public class ItemDealMessageBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView btnReject;

    @NonNull
    public final TextView btnAccept;

    protected ItemDealMessageBinding(@NonNull View root) {
        // One observed slot, used for the item itself.
        super(root, 1);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvStatus = root.findViewById(R.id.tv_status);
        this.btnReject = root.findViewById(R.id.btn_reject);
        this.btnAccept = root.findViewById(R.id.btn_accept);
        invalidateAll();
    }

    @NonNull
    public static ItemDealMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDealMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_deal_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemDealMessageBinding(root);
    }

    @Nullable
    private DealItem mItem;

    public void setItem(@Nullable DealItem item) {
        this.mItem = item;
        // Marks only the item block, so the listener blocks are not rerun.
        invalidate(0x1L);
    }

    @Nullable
    public DealItem getItem() {
        return mItem;
    }

    @Nullable
    private View.OnClickListener mOnAcceptClick;

    public void setOnAcceptClick(@Nullable View.OnClickListener onAcceptClick) {
        this.mOnAcceptClick = onAcceptClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnAcceptClick() {
        return mOnAcceptClick;
    }

    @Nullable
    private View.OnClickListener mOnRejectClick;

    public void setOnRejectClick(@Nullable View.OnClickListener onRejectClick) {
        this.mOnRejectClick = onRejectClick;
        invalidate(0x4L);
    }

    @Nullable
    public View.OnClickListener getOnRejectClick() {
        return mOnRejectClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every change is mapped to the item bit whatever its id, because slot 0 is the only slot
        // and it holds the item.
        mDirtyFlags |= 0x1L;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        DealItem item = mItem;
        if ((dirtyFlags & 0x1L) != 0) {
            // Re-registering on each pass moves observation to the current item, or drops it when
            // the item is null.
            updateRegistration(0, item);
            // A null item yields status 0, which falls into the pending branch below.
            int status = item != null ? item.getStatus() : 0;
            setText(tvName, item != null ? item.getPhone() : null);
            // Status 2 selects deal_status_accepted and 3 selects deal_status_rejected; any other
            // value, including 0, shows pending.
            if (status == 2) {
                tvStatus.setText(R.string.deal_status_accepted);
            } else if (status == 3) {
                tvStatus.setText(R.string.deal_status_rejected);
            } else {
                tvStatus.setText(R.string.deal_status_pending);
            }
            // Buttons get a true flag only for status 2 or 3; for example, status 1 passes false
            // to both.
            boolean handled = status == 2 || status == 3;
            ViewBindingAdapters.setGone(btnAccept, handled);
            ViewBindingAdapters.setGone(btnReject, handled);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // A null listener is passed through as-is when no listener is set.
            ViewBindingAdapters.setOnClickListener(btnAccept, mOnAcceptClick);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnReject, mOnRejectClick);
        }
    }
}
