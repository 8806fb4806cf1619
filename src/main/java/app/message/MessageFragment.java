/*
 * Fragment that shows MessageSummary rows in a MessageAdapter and reacts to MessageViewModel.
 * onViewCreated builds the list, then subscribes to the loading state, the message list and a
 * refresh trigger. Each new list goes to the adapter, and once it is applied the app bar's scroll
 * flags are recomputed. Tapping a message opens its link through an intent, the deal entry opens
 * DealMessageActivity, and the reminder dialog's confirm button calls acceptDeal.
 */
package app.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.Strings;
import app.strings.LogUtil;

import com.prisavia.location.databinding.FragmentMessageBinding;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.dialog.CommonRemindDialog;
import com.prisavia.location.module.message.MessageViewModel;
import com.prisavia.location.module.message.deal.DealMessageActivity;
import com.prisavia.location.utils.CheckUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.zhuiji.position.R;

import model.MessageSummary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@dagger.hilt.android.AndroidEntryPoint
public class MessageFragment extends BaseHiltFragment<FragmentMessageBinding> {
    public LinearLayoutManager layoutManager;
    public CommonRemindDialog remindDialog;

    @Override
    public void configureStatusBar(@NonNull com.gyf.immersionbar.ImmersionBar config) {
        config.statusBarDarkFont(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // the app bar only scrolls away when the list does not fit on screen
    public void updateScrollFlags() {
        // Example: five rows that all fit give first 0 and last 4, which is count - 1, so SCROLL
        // is dropped and the bar stays in place. With an empty list both positions are -1; first
        // is not 0, so SCROLL is kept.
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        final View child = binding.appBarLayout.getChildAt(0);
        final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (last == adapter.getItemCount() - 1 && first == 0) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // Setting the params again makes the app bar apply the new flags.
        child.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // layoutManager and adapter are created in onViewCreated, which runs before onResume, so
        // both exist here.
        updateScrollFlags();
        viewModel.refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Views come first because the observers feed the adapter that setupViews creates.
        observeViewModel();
    }

    public MessageViewModel viewModel;
    public CommonLoadingDialog loadingDialog;

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(MessageViewModel.class);
        binding.setViewModel(viewModel);
        // The included deal entry layout needs its own owner to observe LiveData from the view
        // model.
        binding.layoutDealEntry.setLifecycleOwner(getViewLifecycleOwner());
    }

    public final void observeViewModel() {
        viewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getMessages().observe(getViewLifecycleOwner(), this::updateList);
        viewModel.getRefreshTrigger().observe(getViewLifecycleOwner(), this::onRemindRequested);
    }

    public final void setupViews() {
        binding.dealEntry.setOnClickListener(this::openDealPage);
        initToolbar(binding.toolbar);
        // Created for each view with the view's lifecycle owner, so a recreated view gets a new
        // adapter.
        adapter = new MessageAdapter(getViewLifecycleOwner());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.msg_divider);
        decoration.setDrawable(drawable);
        binding.recyclerView.addItemDecoration(decoration);
        adapter.setOnMessageClick(this::openLink);
    }

    private void onLoadingChanged(Boolean loading) {
        showLoading(CheckUtils.isTrue(loading));
    }

    private void updateList(List<MessageSummary> messageSummaries) {
        // The callback runs after the differ applies the list, when the visible positions reflect
        // the new rows.
        adapter.submitList(messageSummaries, this::updateScrollFlags);
    }

    private void onRemindRequested(Object obj) {
        // A trigger does nothing while no message is selected.
        if (viewModel.getSelectedMessage().getValue() != null) showRemindDialog();
    }


    private void openDealPage(View view) {
        DealMessageActivity.start(getContext());
    }

    private void openLink(MessageSummary summary) {
        Intent intent = new Intent();
        intent.setAction(Strings.decode("", ""));
        // The URI is a fixed decoded prefix followed by the message's link.
        intent.setData(Uri.parse(Strings.decode("", "") + summary.getLink()));
        startActivity(intent);
        LogUtil.logMessage(Strings.decode("", ""));
    }

    /**
     * The dialog is created on the first show and reused after that; hiding before any show does
     * nothing.
     */
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog(requireActivity());
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The dialog is built and wired only once; later calls just show it again and log.
     */
    public final void showRemindDialog() {
        if (remindDialog == null) {
            remindDialog = new CommonRemindDialog(requireContext());
            remindDialog.setTitleText(R.string.reminder)
                    .setMessage(R.string.msg_agree_remind_content)
                    .setButtonText(R.string.agree_add_friend)
                    .setCloseButtonVisible(true);
            remindDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onCancel() {
                    LogUtil.logMessage(Strings.decode("", ""));
                }

                @Override
                public void onConfirm() {
                    LogUtil.logMessage(Strings.decode("", ""));
                    // Confirm logs and then asks the view model to accept the deal; cancel only
                    // logs.
                    viewModel.acceptDeal();
                }
            });
        }
        remindDialog.show();
        LogUtil.logMessage(Strings.decode("", ""));
    }

    public MessageAdapter adapter;
}
