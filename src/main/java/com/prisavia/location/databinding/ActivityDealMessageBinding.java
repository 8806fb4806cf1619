/*
 * Binds the deal-message list screen to a DealViewModel, observing its deals LiveData in slot 0
 * only to decide whether the empty-state text is hidden. The RecyclerView is not populated here;
 * it is exposed for the activity to fill. Bit 0x1 marks a new deals list and 0x2 a new view model.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.module.message.deal.DealViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import model.DealItem;

import java.util.List;

public class ActivityDealMessageBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    protected ActivityDealMessageBinding(@NonNull View root) {
        super(root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        invalidateAll();
    }

    @NonNull
    public static ActivityDealMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDealMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_deal_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityDealMessageBinding(root);
    }

    @Nullable
    private DealViewModel mViewModel;

    public void setViewModel(@Nullable DealViewModel viewModel) {
        this.mViewModel = viewModel;
        // Flags 0x2, which falls inside the 0x3 mask, so a swap re-registers slot 0 on the new
        // model's deals.
        invalidate(0x2L);
    }

    @Nullable
    public DealViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any id but slot 0 is ignored, since deals is the only observed value.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        DealViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<List<DealItem>> dealsLiveData = viewModel != null ? viewModel.getDeals() : null;
            updateLiveDataRegistration(0, dealsLiveData);
            List<DealItem> deals = dealsLiveData != null ? dealsLiveData.getValue() : null;
            // The flag passed to setGone is true only for a non-null list with at least one item.
            // A null model, a null value or an empty list all give false; for example, an empty
            // list passes false and a list of three deals passes true.
            ViewBindingAdapters.setGone(tvEmpty, deals != null && !deals.isEmpty());
        }
    }
}
