/*
 * Binds one selectable membership product card from three independent inputs: the MemberProduct, a
 * selected flag and a click listener. Each setter stores its value and marks its own bit (0x1,
 * 0x2, 0x4), and executeBindings runs only the blocks whose bits are set, so toggling selection
 * restyles the card without rewriting its texts. The constructor marks all bits so the first pass
 * applies every block.
 */
package com.prisavia.location.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import bean.MemberProduct;

public class ItemMemberProductBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDiscount;

    protected ItemMemberProductBinding(@NonNull View root) {
        super(root, 0);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvPrice = root.findViewById(R.id.tv_price);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvDiscount = root.findViewById(R.id.tv_discount);
        invalidateAll();
    }

    @NonNull
    public static ItemMemberProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_member_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMemberProductBinding(root);
    }

    @Nullable
    private MemberProduct mProduct;

    public void setProduct(@Nullable MemberProduct product) {
        this.mProduct = product;
        invalidate(0x1L);
    }

    @Nullable
    public MemberProduct getProduct() {
        return mProduct;
    }

    /**
     * A plain field rather than LiveData: a selection change reaches the views only when
     * setSelected is called again.
     */
    private boolean mSelected;

    public void setSelected(boolean selected) {
        this.mSelected = selected;
        invalidate(0x2L);
    }

    public boolean getSelected() {
        return mSelected;
    }

    @Nullable
    private View.OnClickListener mOnItemClick;

    public void setOnItemClick(@Nullable View.OnClickListener onItemClick) {
        this.mOnItemClick = onItemClick;
        invalidate(0x4L);
    }

    @Nullable
    public View.OnClickListener getOnItemClick() {
        return mOnItemClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        MemberProduct product = mProduct;
        if ((dirtyFlags & 0x1L) != 0) {
            // Read once so the same value feeds both the discount text and the visibility check
            // below.
            String discountText = product != null ? product.getDiscountText() : null;
            setText(tvName, product != null ? product.getName() : null);
            setText(tvPrice, product != null ? product.getPrice() : null);
            setText(tvTitle, product != null ? product.getTitle() : null);
            setText(tvDiscount, discountText);
            // TextUtils.isEmpty is true for null and for "", so a product with no discount, or no
            // product at all, passes true as the gone flag.
            ViewBindingAdapters.setGone(tvDiscount, TextUtils.isEmpty(discountText));
        }
        if ((dirtyFlags & 0x2L) != 0) {
            getRoot().setSelected(mSelected);
            // Selected cards take colorPrimary with white text in all three labels; unselected
            // ones use gray_light with a color per label, such as colorClickPrimary for the price.
            getRoot().setBackgroundResource(mSelected ? R.color.colorPrimary : R.color.gray_light);
            tvName.setTextColor(getRoot().getResources().getColor(mSelected ? R.color.white : R.color.text_primary));
            tvPrice.setTextColor(getRoot().getResources().getColor(mSelected ? R.color.white : R.color.colorClickPrimary));
            tvTitle.setTextColor(getRoot().getResources().getColor(mSelected ? R.color.white : R.color.text_secondary));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener goes on the root view, and a null listener is passed on unchanged.
            ViewBindingAdapters.setOnClickListener(getRoot(), mOnItemClick);
        }
    }
}
