/*
 * Shows the user's friends in a RecyclerView and routes row actions to FriendsViewModel through
 * dialogs and a popup menu. After the view is created, setupRecyclerView wires the adapter, the
 * row listeners and a location listener, and observeViewModel feeds the friend list, the loading
 * flag and the emergency-contact event back into the screen. Dialogs and the popup are created
 * lazily on first use and kept in fields, while most of their listeners are rebound on each show
 * so they act on the friend just chosen. updateAppBarScroll stops the toolbar from collapsing when
 * the whole list fits on screen.
 */
package app.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.LogUtil;
import app.di.Strings;
import app.wechat.WxApiHelper;

import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.databinding.FragmentFriendsBinding;
import com.prisavia.location.databinding.PopupFriendMoreBinding;
import com.prisavia.location.dialog.CommonHelpDialog;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.dialog.CommonRemindDialog;
import com.prisavia.location.dialog.DeleteFriendDialog;
import com.prisavia.location.dialog.UpdateRemarkDialog;
import com.prisavia.location.module.friends.FriendsViewModel;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.prisavia.location.utils.CheckUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.zhuiji.position.R;

import model.EmergencyContact;

import dagger.hilt.android.AndroidEntryPoint;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import util.ScreenUtils;

/**
 * 好友管理页面
 * <p>
 * 负责展示好友列表，提供删除、备注以及帮助提醒等功能入口。
 */
@AndroidEntryPoint
public class FriendsFragment extends BaseInjectFragment<FragmentFriendsBinding> {

    /**
     * Obtained in initViewModel and also set on the binding, so layout expressions and this class
     * share one instance.
     */
    public FriendsViewModel viewModel;
    public FriendsAdapter adapter;
    /**
     * Kept as a field because updateAppBarScroll queries it for the range of fully visible items.
     */
    public LinearLayoutManager layoutManager;

    public DeleteFriendDialog deleteDialog;
    public UpdateRemarkDialog remarkDialog;
    public CommonHelpDialog helpDialog;
    public CommonLoadingDialog loadingDialog;
    public PopupWindow morePopup;
    public PopupFriendMoreBinding moreBinding;

    public CommonRemindDialog phoneDialog;
    public CommonRemindDialog shieldDialog;
    /**
     * Holds the exact lambda that setupRecyclerView registered, so onDestroyView can remove that
     * same listener when the view goes away.
     */
    public AmapLocationManager.AmapLocationListener locationListener;

    @Override
    public void configureStatusBar(@NonNull ImmersionBar barConfig) {
        barConfig.statusBarDarkFont(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on layoutManager and binding from view creation, which precedes onResume, to
        // re-check whether the list fits on screen.
        updateAppBarScroll();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before observing, because the first friend-list emission calls
        // adapter.submitList.
        setupRecyclerView();
        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal is tied to the view, matching the per-view registration, since the lambda
        // captures this view's adapter.
        AmapLocationManager.removeListener(locationListener);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();

        viewModel = getViewModelProvider().get(FriendsViewModel.class);
        binding.setViewModel(viewModel);
    }


    /**
     * 初始化 RecyclerView 与列表交互。
     * <p>
     * - 绑定适配器及线性布局管理器；<br>
     * - 设置好友卡片点击/更多按钮监听；<br>
     * - 监听定位回调，实时刷新好友坐标。
     */
    public final void setupRecyclerView() {
        initToolbar(binding.toolbar);

        // The adapter is built with the view lifecycle owner and the member state from the view
        // model, so a new one is created for each new view.
        adapter = new FriendsAdapter(getViewLifecycleOwner(), viewModel.getMemberState());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setActionListener(new FriendsAdapter.ItemActionListener() {
            @Override
            public void onMoreClick(View view, UserInfo friend) {
                showMoreMenu(view, friend);
            }

            @Override
            public void onItemClick(UserInfo friend) {
                // Virtual entries always open the track, and a real friend opens it only when they
                // have not blocked the user; for example isVirtual false with isBlockedMe true
                // shows the shield reminder instead.
                if (friend.isVirtual() || !friend.isBlockedMe()) {
                    viewModel.openTrack(friend);
                } else {
                    openShieldReminder();
                }
            }
        });

        // Assigning and registering in one expression keeps the field equal to the listener that
        // onDestroyView removes.
        AmapLocationManager.addListener(locationListener = (location) -> {
            // 地图定位数据刷新后，实时更新列表中的经纬度信息
            adapter.updateLocation(location);
        });
    }

    /**
     * 显示删除好友二次确认对话框。
     */
    public void showDeleteDialog(UserInfo friend) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteFriendDialog(requireActivity());
        }
        // The listener is replaced on every call, so confirming deletes the friend passed this
        // time and not the one from an earlier use of the reused dialog.
        deleteDialog.setListener(new DeleteFriendDialog.DeleteFriendListener() {
            @Override
            public void onConfirm() {
                LogUtil.logMessage(Strings.get("", ""));
                viewModel.deleteFriend(friend);
            }

            @Override
            public void onCancel() {
                LogUtil.logMessage(Strings.get("", ""));
            }
        });
        deleteDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }

    /**
     * 展示紧急求助确认对话框。
     */
    public final void showEmergencyHelpDialog(EmergencyContact contact) {
        if (helpDialog == null) {
            helpDialog = new CommonHelpDialog(requireActivity());
            // Title and button text are set once at creation, and only the message, which names
            // the contact, changes per call.
            helpDialog.setTitleText(R.string.emergency_help);
            helpDialog.setButtonText(R.string.urgent_sure);
        }
        helpDialog.setMessageText(getString(R.string.emergency_help_to_choice_desc, contact.getName()));
        helpDialog.setListener(new CommonHelpDialog.CommonHelpListener() {
            @Override
            public void onCancel() {
                LogUtil.logMessage(Strings.get("", ""));
            }

            @Override
            public void onConfirm() {
                LogUtil.logMessage(Strings.get("", ""));
                // sendHelp takes no contact argument, so which contact receives the request is
                // decided inside the view model.
                viewModel.sendHelp();
            }
        });
        helpDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }

    /**
     * 切换 Loading 弹窗显示状态。
     */
    public void setLoadingVisible(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog(requireActivity());
            }
            loadingDialog.show();
        } else {
            // Hiding before the dialog was ever created does nothing, because it is only built on
            // the show path.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showMoreMenu(View view, UserInfo friend) {
        if (morePopup == null) {
            moreBinding = PopupFriendMoreBinding.inflate(LayoutInflater.from(getContext()));
            int screenWidth = ScreenUtils.getScreenWidth();
            // The popup width is a fixed fraction of the screen width, truncated by the int cast:
            // a 1080 px wide screen gives 417.857 and so 417 px.
            float width = screenWidth * 0.38690478F;
            morePopup = new PopupWindow(moreBinding.getRoot(), (int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
        }
        // The click listeners are rebound on every call because the popup is reused and each
        // lambda captures the current friend.
        moreBinding.deleteButton.setOnClickListener(v -> {
            LogUtil.logMessage(Strings.get("", ""));
            morePopup.dismiss();
            showDeleteDialog(friend);
        });
        moreBinding.remarkButton.setOnClickListener(v -> {
            LogUtil.logMessage(Strings.get("", ""));
            morePopup.dismiss();
            showRemarkDialog(friend);
        });
        moreBinding.phoneButton.setOnClickListener(v -> {
            morePopup.dismiss();
            showPhoneDialog(friend);
        });
        // The label reflects the block state before any toggle, so a friend the user has already
        // blocked is offered the show-them option.
        if (friend.isBlockedHim()) {
            moreBinding.toggleButton.setText(R.string.popup_show_them);
        } else {
            moreBinding.toggleButton.setText(R.string.popup_not_show_them);
        }
        moreBinding.toggleButton.setOnClickListener(v -> {
            morePopup.dismiss();
            if (friend.isBlockedHim()) {
                // 取消屏蔽
                LogUtil.logMessage(Strings.get("", ""));
            } else {
                // 开始屏蔽
                LogUtil.logMessage(Strings.get("", ""));
            }
            // The view model flips the state, and the label is recomputed the next time the menu
            // opens.
            viewModel.toggleBlock(friend);
        });
        // Anchored below the tapped view, shifted 80 px to the right with no vertical offset.
        morePopup.showAsDropDown(view, 80, 0, 0);
    }

    public final void openShieldReminder() {
        if (shieldDialog == null) {
            shieldDialog = new CommonRemindDialog(requireActivity());
            shieldDialog.setTitleText(R.string.reminder)
                    .setMessage(R.string.friend_shield_your)
                    .setButtonText(R.string.to_inform_he)
                    .setCloseButtonVisible(true);
        }
        // Confirming shares a web page through WxApiHelper, built from a stored config value and
        // two share strings; cancelling does nothing.
        shieldDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
            @Override
            public void onConfirm() {
                WxApiHelper.shareWebpage(
                        ConfigRepository.getStorageValue(),
                        getString(R.string.share_friend_title),
                        getString(R.string.share_friend_desc),
                        0);
            }

            @Override
            public void onCancel() {

            }
        });
        shieldDialog.show();
    }

    public final void showRemarkDialog(UserInfo friend) {
        if (remarkDialog == null) {
            remarkDialog = new UpdateRemarkDialog(requireActivity());
        }
        remarkDialog.setListener(new UpdateRemarkDialog.UpdateRemarkListener() {
            @Override
            public void onConfirm(String remarkName) {
                LogUtil.logMessage(Strings.get("", ""));
                viewModel.updateRemark(friend, remarkName);
            }

            @Override
            public void onCancel() {
                LogUtil.logMessage(Strings.get("", ""));
            }
        });
        // Input is cleared on each show so text typed into the reused dialog for one friend does
        // not carry over to the next.
        remarkDialog.clearInput();
        remarkDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }

    public final void showPhoneDialog(UserInfo friend) {
        if (phoneDialog == null) {
            phoneDialog = new CommonRemindDialog(requireActivity());
            phoneDialog.setTitleText(R.string.friend_phone)
                    .setButtonText(R.string.know)
                    .setCloseButtonVisible(true);
            // Unlike the other dialogs this listener is set only once, because it captures no
            // friend; only the message is refreshed with each friend's phone number.
            phoneDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onConfirm() {
                    LogUtil.logMessage(Strings.get("", ""));
                }

                @Override
                public void onCancel() {

                }
            });
        }
        phoneDialog.setMessageText(friend.getPhone());
        phoneDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }


    private void submitFriends(List<UserInfo> friends) {
        // updateAppBarScroll runs as the commit callback, so the scroll flags are computed against
        // the list actually displayed rather than one still being diffed.
        adapter.submitList(friends, this::updateAppBarScroll);
    }

    private void onLoadingChanged(Boolean loading) {
        setLoadingVisible(CheckUtils.isTrue(loading));
    }

    private void onEmergencyContactChanged(EmergencyContact contact) {
        // A null contact event is ignored instead of opening a help dialog with no name.
        if (contact != null) {
            showEmergencyHelpDialog(contact);
        }
    }

    public void updateAppBarScroll() {
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        View appBarLayoutChild = binding.appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayoutChild.getLayoutParams();
        // Both ends being fully visible means the whole list fits, so the scroll flag is dropped
        // and the bar stays put: with 3 items all visible, last is 2, which equals 3 minus 1, and
        // first is 0. An empty list yields NO_POSITION (-1) for both, so first is not 0 and the
        // scroll flag stays on.
        if (lastVisibleItemPosition == (adapter.getItemCount() - 1) && firstVisibleItemPosition == 0) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // Setting the params back is what applies the changed flags to the child.
        appBarLayoutChild.setLayoutParams(params);
    }


    public final void observeViewModel() {
        // The observers follow the view lifecycle, so they stop at onDestroyView and a recreated
        // view registers fresh ones without duplicates.
        viewModel.getFriendList().observe(getViewLifecycleOwner(), this::submitFriends);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getContactEvent().observe(getViewLifecycleOwner(), this::onEmergencyContactChanged);
    }
}
