/*
 * Binds the message deal entry row to a MessageViewModel: its selected message LiveData decides
 * whether the dot and the decline button show, and the decline button calls the view model's
 * rejectDeal. Setting the view model marks bit 0x2, and emissions from the selected message,
 * observed in slot 0, mark bit 0x1. bind wraps a view that is already inflated instead of
 * inflating a new one.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.prisavia.location.module.message.MessageViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class LayoutMessageDealEntryBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewDot;

    @NonNull
    public final TextView tvDecline;

    protected LayoutMessageDealEntryBinding(@NonNull View root) {
        super(root, 1);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.viewDot = root.findViewById(R.id.view_dot);
        this.tvDecline = root.findViewById(R.id.tv_decline);
        invalidateAll();
    }

    @NonNull
    public static LayoutMessageDealEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMessageDealEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_message_deal_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutMessageDealEntryBinding(root);
    }

    @NonNull
    public static LayoutMessageDealEntryBinding bind(@NonNull View view) {
        return new LayoutMessageDealEntryBinding(view);
    }

    @Nullable
    private MessageViewModel mViewModel;

    public void setViewModel(@Nullable MessageViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidate(0x2L);
    }

    @Nullable
    public MessageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Created once per binding; the handler reads mViewModel at click time, so it follows a later
     * setViewModel without being rebound, and does nothing while no view model is set.
     */
    private final View.OnClickListener mDeclineClick = this::onDeclineClick;

    private void onDeclineClick(View view) {
        MessageViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.rejectDeal();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        MessageViewModel viewModel = mViewModel;
        // Mask 0x3: a new view model (0x2) means a possibly different LiveData to register, and an
        // emission (0x1) means a new value to test.
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<?> selectedMessageLiveData = viewModel != null ? viewModel.getSelectedMessage() : null;
            updateLiveDataRegistration(0, selectedMessageLiveData);
            // No view model, no LiveData and a null value all count as no message, and then both
            // the dot and the decline button get true as the gone flag.
            boolean noMessage = selectedMessageLiveData == null || selectedMessageLiveData.getValue() == null;
            ViewBindingAdapters.setGone(viewDot, noMessage);
            ViewBindingAdapters.setGone(tvDecline, noMessage);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClick(tvDecline, mDeclineClick);
        }
    }
}
