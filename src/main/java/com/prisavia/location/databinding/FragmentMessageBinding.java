/*
 * Binds the message screen to a MessageViewModel. It forwards the model and the lifecycle owner to
 * the nested deal-entry binding, and it wires the refresh text so a click clears the messages. No
 * LiveData is observed here, because there are zero slots. The only dirty bit is 0x1, which is set
 * by setViewModel and by the constructor's invalidateAll.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prisavia.location.module.message.MessageViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class FragmentMessageBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final FrameLayout dealEntry;

    @NonNull
    public final LayoutMessageDealEntryBinding layoutDealEntry;

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentMessageBinding(@NonNull View root) {
        super(root, 0);
        this.appBarLayout = root.findViewById(R.id.app_bar_layout);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvRefresh = root.findViewById(R.id.tv_refresh);
        this.dealEntry = root.findViewById(R.id.deal_entry);
        // The included deal-entry view gets its own binding object, which this class keeps in step
        // through setLifecycleOwner and executeBindings.
        this.layoutDealEntry = LayoutMessageDealEntryBinding.bind(root.findViewById(R.id.layout_deal_entry));
        this.recyclerView = root.findViewById(R.id.recycler_view);
        invalidateAll();
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMessageBinding(root);
    }

    @Nullable
    private MessageViewModel mViewModel;

    public void setViewModel(@Nullable MessageViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x1 is the only bit tested in executeBindings, so the next pass hands the new model
        // to the nested binding and rewires the refresh click.
        invalidate(0x1L);
    }

    @Nullable
    public MessageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Created once; it reads mViewModel at click time, so it always targets the current model.
     */
    private final View.OnClickListener mRefreshClick = this::onRefreshClick;

    /**
     * A click with no model set does nothing.
     */
    private void onRefreshClick(View view) {
        MessageViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.clearMessages();
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding uses the same lifecycle owner as this one for its own
        // observation.
        layoutDealEntry.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // A null model is passed through as well, which clears the nested binding's model.
            layoutDealEntry.setViewModel(mViewModel);
            ViewBindingAdapters.setOnClick(tvRefresh, mRefreshClick);
        }
    }
}
