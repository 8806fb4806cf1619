/*
 * Binds the membership purchase screen to a MemberViewModel. The discount description (slot 0, bit
 * 0x1) fills a text view and decides whether it is gone, and the agreed flag (slot 1, bit 0x2)
 * drives a checkbox in both directions. Bit 0x4 marks a new view model and reattaches the close,
 * pay and checkbox listeners. The product, benefit and payment-way containers are only exposed as
 * fields for the activity to fill.
 */
package com.prisavia.location.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.module.member.MemberViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ActivityMemberBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvProducts;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final LinearLayout llPaymentWays;

    @NonNull
    public final RecyclerView rvBenefits;

    @NonNull
    public final CheckBox cbAgree;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView btnPay;

    protected ActivityMemberBinding(@NonNull View root) {
        // Two observed slots: the discount description and the agreed flag.
        super(root, 2);
        this.topBar = root.findViewById(R.id.top_bar);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.rvProducts = root.findViewById(R.id.rv_products);
        this.tvDiscount = root.findViewById(R.id.tv_discount);
        this.llPaymentWays = root.findViewById(R.id.ll_payment_ways);
        this.rvBenefits = root.findViewById(R.id.rv_benefits);
        this.cbAgree = root.findViewById(R.id.cb_agree);
        this.tvAgreement = root.findViewById(R.id.tv_agreement);
        this.btnPay = root.findViewById(R.id.btn_pay);
        invalidateAll();
    }

    @NonNull
    public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityMemberBinding(root);
    }

    @Nullable
    private MemberViewModel mViewModel;

    public void setViewModel(@Nullable MemberViewModel viewModel) {
        this.mViewModel = viewModel;
        // 0x4 sits above both slot bits and is part of both the 0x5 and 0x6 masks, so a model swap
        // refreshes the discount and the checkbox together.
        invalidate(0x4L);
    }

    @Nullable
    public MemberViewModel getViewModel() {
        return mViewModel;
    }

    private final View.OnClickListener mCloseClick = this::onCloseClick;
    private final View.OnClickListener mPayClick = this::onPayClick;

    /**
     * The close icon calls dismissRetention on the current model; with no model the click is
     * ignored.
     */
    private void onCloseClick(View view) {
        MemberViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.dismissRetention();
        }
    }

    private void onPayClick(View view) {
        MemberViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.payNormally();
        }
    }

    /**
     * Runs from the checkbox listener set in executeBindings and copies the checked state into the
     * agreed LiveData. Because that LiveData is observed in slot 1, the change comes back as bit
     * 0x2 and re-checks the box with the same value.
     */
    private void onAgreeCheckedChanged() {
        MemberViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getAgreed() != null) {
            viewModel.getAgreed().setValue(cbAgree.isChecked());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n: slot 0 gives 0x1 and slot 1 gives 0x2. Any other id is rejected.
        if (localFieldId == 0 || localFieldId == 1) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        MemberViewModel viewModel = mViewModel;
        // The same value feeds both the text and the visibility flag. TextUtils.isEmpty is true
        // for null or zero-length text, so the discount line gets true when there is nothing to
        // show.
        if ((dirtyFlags & 0x5L) != 0) {
            LiveData<CharSequence> discountDescLiveData = viewModel != null ? viewModel.getDiscountDesc() : null;
            updateLiveDataRegistration(0, discountDescLiveData);
            CharSequence discountDesc = discountDescLiveData != null ? discountDescLiveData.getValue() : null;
            setText(tvDiscount, discountDesc);
            ViewBindingAdapters.setGone(tvDiscount, TextUtils.isEmpty(discountDesc));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            MutableLiveData<Boolean> agreedLiveData = viewModel != null ? viewModel.getAgreed() : null;
            updateLiveDataRegistration(1, agreedLiveData);
            // A missing model or a null value unboxes to false, leaving the box unchecked.
            setChecked(cbAgree, safeUnbox(agreedLiveData != null ? agreedLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            setCheckedListener(cbAgree, this::onAgreeCheckedChanged);
            ViewBindingAdapters.setOnClick(ivClose, mCloseClick);
            ViewBindingAdapters.setOnClick(btnPay, mPayClick);
        }
    }
}
