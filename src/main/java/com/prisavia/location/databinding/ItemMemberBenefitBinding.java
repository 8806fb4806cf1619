/*
 * Binds one member benefit row: an EvaluateItem set through setItem supplies the icon resource,
 * name and content shown in three views. Setting the item marks bit 0x1, and the next binding pass
 * reads the stored item and pushes all three values at once.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import bean.EvaluateItem;

public class ItemMemberBenefitBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvContent;

    protected ItemMemberBenefitBinding(@NonNull View root) {
        super(root, 0);
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvContent = root.findViewById(R.id.tv_content);
        // Marks every flag dirty so the first pass writes the views even before any item is set,
        // leaving them cleared.
        invalidateAll();
    }

    @NonNull
    public static ItemMemberBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberBenefitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_member_benefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMemberBenefitBinding(root);
    }

    @Nullable
    private EvaluateItem mItem;

    public void setItem(@Nullable EvaluateItem item) {
        this.mItem = item;
        invalidate(0x1L);
    }

    @Nullable
    public EvaluateItem getItem() {
        return mItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        EvaluateItem item = mItem;
        if ((dirtyFlags & 0x1L) != 0) {
            // With no item the icon gets resource id 0 and both texts get null, so a recycled row
            // keeps nothing from its last item.
            ivIcon.setImageResource(item != null ? item.getIcon() : 0);
            setText(tvName, item != null ? item.getName() : null);
            setText(tvContent, item != null ? item.getContent() : null);
        }
    }
}
