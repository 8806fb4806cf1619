/*
 * Binds one payment method row: icon, name, optional description, and a check mark showing whether
 * this row's pay way equals the currently selected one. Each plain setter marks its own bit (icon
 * 0x2, name 0x4, description 0x8, pay way 0x10), while the selected pay way is a LiveData in
 * observed slot 0 whose setter and emissions mark 0x1. executeBindings updates only the views
 * whose bits are set.
 */
package com.prisavia.location.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class LayoutItemPaymentWayBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final ImageView ivCheck;

    protected LayoutItemPaymentWayBinding(@NonNull View root) {
        super(root, 1);
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvDescription = root.findViewById(R.id.tv_description);
        this.ivCheck = root.findViewById(R.id.iv_check);
        invalidateAll();
    }

    @NonNull
    public static LayoutItemPaymentWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemPaymentWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_payment_way, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutItemPaymentWayBinding(root);
    }

    @Nullable
    private Drawable mIcon;
    @Nullable
    private String mName;
    @Nullable
    private String mDescription;
    /**
     * The id this row stands for; it is compared with the LiveData value to decide the check
     * state.
     */
    private int mPayWay;
    @Nullable
    private LiveData<Integer> mSelectedPayWay;

    public void setIcon(@Nullable Drawable icon) {
        this.mIcon = icon;
        invalidate(0x2L);
    }

    @Nullable
    public Drawable getIcon() {
        return mIcon;
    }

    public void setName(@Nullable String name) {
        this.mName = name;
        invalidate(0x4L);
    }

    @Nullable
    public String getName() {
        return mName;
    }

    public void setDescription(@Nullable String description) {
        this.mDescription = description;
        invalidate(0x8L);
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    public void setPayWay(int payWay) {
        this.mPayWay = payWay;
        invalidate(0x10L);
    }

    public int getPayWay() {
        return mPayWay;
    }

    public void setSelectedPayWay(@Nullable LiveData<Integer> selectedPayWay) {
        this.mSelectedPayWay = selectedPayWay;
        invalidate(0x1L);
    }

    @Nullable
    public LiveData<Integer> getSelectedPayWay() {
        return mSelectedPayWay;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the selected pay way LiveData, so its emissions set bit 0x1 and trigger a
        // rebind of the check mark.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x2L) != 0) {
            ivIcon.setImageDrawable(mIcon);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            setText(tvName, mName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            setText(tvDescription, mDescription);
            // isEmpty is true for null and "", so a row with no description passes true as the
            // gone flag.
            ViewBindingAdapters.setGone(tvDescription, TextUtils.isEmpty(mDescription));
        }
        // Mask 0x11 joins the LiveData bit and the pay way bit, so the check is recomputed when
        // either the selection or this row's id changes.
        if ((dirtyFlags & 0x11L) != 0) {
            LiveData<Integer> selectedPayWay = mSelectedPayWay;
            // Registering on each pass keeps the observer on the current LiveData; observation
            // needs a lifecycle owner on the binding.
            updateLiveDataRegistration(0, selectedPayWay);
            Integer selected = selectedPayWay != null ? selectedPayWay.getValue() : null;
            // The null check comes first because comparing a null Integer with the int field would
            // unbox it and throw; with mPayWay 2, a value of 2 selects the check, while 3 or null
            // leaves it unselected.
            ivCheck.setSelected(selected != null && selected == mPayWay);
        }
    }
}
