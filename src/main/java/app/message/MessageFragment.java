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

import app.model.MessageSummary;

import d.o0_2;
import d.q0_2;

import java.util.List;

@ff.b_2
public class MessageFragment extends BaseHiltFragment<FragmentMessageBinding> {
    public LinearLayoutManager layoutManager;
    public CommonRemindDialog remindDialog;

    @Override
    public void configureBar(@o0_2 ke.i_2 config) {
        config.C2(true);
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // the app bar only scrolls away when the list does not fit on screen
    public void updateScrollFlags() {
        int first = layoutManager.z2();
        int last = layoutManager.u2();
        final View child = binding.G.getChildAt(0);
        final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (first == adapter.getItemCount() - 1 && last == 0) {
            layoutParams.h(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            layoutParams.h(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        child.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateScrollFlags();
        viewModel.refresh();
    }

    @Override
    public void onViewCreated(@o0_2 View view, @q0_2 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        observeViewModel();
    }

    public MessageViewModel viewModel;
    public CommonLoadingDialog loadingDialog;

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().a(MessageViewModel.class);
        binding.w1(viewModel);
        binding.F.P0(getViewLifecycleOwner());
    }

    public final void observeViewModel() {
        viewModel.getLoadingStateLiveData().k(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getMessages().k(getViewLifecycleOwner(), this::updateList);
        viewModel.getRefreshTrigger().k(getViewLifecycleOwner(), this::onRemindRequested);
    }

    public final void setupViews() {
        binding.J.setOnClickListener(this::openDealPage);
        setupToolbar(binding.H);
        adapter = new MessageAdapter(getViewLifecycleOwner());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.I.setLayoutManager(layoutManager);
        binding.I.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        Drawable drawable = g.a_2.b(requireContext(), R.drawable.msg_divider);
        decoration.setDrawable(drawable);
        binding.I.n(decoration);
        adapter.setOnMessageClick(this::openLink);
    }

    private void onLoadingChanged(Boolean loading) {
        showLoading(CheckUtils.isTrue(loading));
    }

    private void updateList(List<MessageSummary> messageSummaries) {
        adapter.submitList(messageSummaries, this::updateScrollFlags);
    }

    private void onRemindRequested(Object obj) {
        showRemindDialog();
    }


    private void openDealPage(View view) {
        DealMessageActivity.start(getContext());
    }

    private void openLink(MessageSummary summary) {
        Intent intent = new Intent();
        intent.setAction(Strings.decode("", ""));
        intent.setData(Uri.parse(Strings.decode("", "") + summary.getLink()));
        startActivity(intent);
        LogUtil.logMessage(Strings.decode("", ""));
    }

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

    public final void showRemindDialog() {
        if (remindDialog == null) {
            remindDialog = new CommonRemindDialog(requireContext());
            remindDialog.setButtonText(R.string.reminder)
                    .setMessage(R.string.msg_agree_remind_content)
                    .setTitle(R.string.agree_add_friend)
                    .setCloseButtonVisible(true);
            remindDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onCancel() {
                    LogUtil.logMessage(Strings.decode("", ""));
                }

                @Override
                public void onConfirm() {
                    LogUtil.logMessage(Strings.decode("", ""));
                    viewModel.dismissMessage();
                }
            });
        }
        remindDialog.show();
        LogUtil.logMessage(Strings.decode("", ""));
    }

    public MessageAdapter adapter;
}
