/*
 * Opens the friend-request list. initView builds the toolbar and an adapter whose accept and
 * reject taps go straight to the view model, and observeViewModel feeds every new deals list into
 * that adapter. initView must run before the observer is added, because onDealsChanged uses the
 * adapter initView creates. viewModel is read after super.onCreate returns, so initViewModel must
 * have set it by then.
 */
package com.prisavia.location.module.message.deal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.databinding.ActivityDealMessageBinding;

import dagger.hilt.android.AndroidEntryPoint;

import model.DealItem;

import java.util.List;

/**
 * Friend requests: accept or reject each one.
 */
@AndroidEntryPoint
public class DealMessageActivity extends Hilt_DealMessageActivity<ActivityDealMessageBinding> {

    public DealViewModel viewModel;
    public DealAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, DealMessageActivity.class);
        // When the context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar bar) {
        bar.statusBarDarkFont(true);
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(DealViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        observeViewModel();
    }

    public final void initView() {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        adapter = new DealAdapter();
        // The activity never edits the list itself; any change after accept or reject has to
        // arrive through getDeals.
        adapter.setOnDealActionListener(new DealAdapter.OnDealActionListener() {
            @Override
            public void onAccept(DealItem item) {
                viewModel.acceptDeal(item);
            }

            @Override
            public void onReject(DealItem item) {
                viewModel.rejectDeal(item);
            }
        });
        // Vertical and not reversed, so the first deal sits at the top.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    public final void observeViewModel() {
        viewModel.getDeals().observe(this, this::onDealsChanged);
    }

    private void onDealsChanged(List<DealItem> deals) {
        // Each emission replaces the whole list; a null list shows as empty.
        adapter.setData(deals);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }
}
