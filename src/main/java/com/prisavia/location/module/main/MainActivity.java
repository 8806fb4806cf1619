/*
 * Runs the main screen: a ViewPager2 of four tab fragments that the user cannot swipe, linked to a
 * TabLayout with custom tab views, plus guide and location-permission dialogs driven by
 * MainViewModel. onCreate builds the pager before the tabs, because configureTab reads
 * pagerAdapter as soon as the mediator attaches, and then subscribes to the view model's events
 * and friends list. Each tab keeps its inflated ItemMainTabLayoutBinding in its tag, and the
 * selection listener and updateMessageBadge read it back to switch the selected state and the
 * message-tab badge. A pending-permission flag in the view model lets onResume reopen the
 * permission dialog when the user returns to this screen.
 */
package com.prisavia.location.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.databinding.ActivityMainBinding;
import com.prisavia.location.databinding.ItemMainTabLayoutBinding;
import com.prisavia.location.dialog.GuideAddFriendsDialog;
import com.prisavia.location.dialog.PermissionLocationDialog;
import com.prisavia.location.utils.PermissionUtil;
import com.prisavia.location.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zhuiji.position.R;

import app.strings.LogUtil;
import app.strings.SuffixChecker;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import app.friends.FriendsFragment;

import java.util.List;

import app.location.LocationFragment;

import app.message.MessageFragment;

import app.mine.MineFragment;

import model.DealItem;

import permission.PermissionChecker;

import app.support.SupportHelper;

import app.di.Strings;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity<ActivityMainBinding> {

    /**
     * Assigned in initViewModel. observeViewModel, showPermissionDialog and onResume dereference
     * it, so it must be set before they run.
     */
    public MainViewModel viewModel;
    /**
     * Created in setupPager. setupTabs, configureTab and updateMessageBadge all read it, so
     * setupPager has to run first.
     */
    public MainPagerAdapter pagerAdapter;
    /**
     * Wall-clock time in ms of the last back press that showed the exit toast. It starts at zero,
     * so the first press always lands in the toast branch.
     */
    public long lastBackPressTime;

    /**
     * Both dialogs are built on first show and reused afterwards, so their listeners are attached
     * only once.
     */
    public GuideAddFriendsDialog guideDialog;
    public PermissionLocationDialog permissionDialog;
    /**
     * Kept so onDestroy can detach it from the TabLayout and ViewPager2.
     */
    public TabLayoutMediator tabLayoutMediator;

    /**
     * Set through MainActivity_MembersInjector.injectFriendsRepository.
     */
    @javax.inject.Inject
    public UserRepository friendsRepository;
    /**
     * Static accessor that the guide dialog's anonymous listener uses to reach the view model.
     */
    public static MainViewModel getViewModel(MainActivity mainActivity) {
        return mainActivity.viewModel;
    }

    public static MainPagerAdapter getPagerAdapter(MainActivity mainActivity) {
        return mainActivity.pagerAdapter;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, such as an application
     * context, because Android refuses those starts without a task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Fetched through the activity's ViewModelProvider, so the same instance survives
        // configuration changes.
        viewModel = getViewModelProvider().get(MainViewModel.class);
    }

    private void onPermissionEvent(Object o) {
        showPermissionDialog();
    }

    private void onGuideEvent(Object o) {
        showGuideDialog();
    }

    /**
     * The observers are bound to this activity's lifecycle. The friends observer refreshes the
     * message badge each time the list changes.
     */
    public final void observeViewModel() {
        viewModel.getPermissionEvent().observe(this, this::onPermissionEvent);
        viewModel.getGuideEvent().observe(this, this::onGuideEvent);
        viewModel.getFriendsLiveData().observe(this, this::updateMessageBadge);
    }

    /**
     * Finds the message tab by fragment class and reads the binding that configureTab stored in
     * its tag. It returns quietly if either is not there yet. For example, three groups show badge
     * "3", while null or an empty list hides the badge.
     */
    private void updateMessageBadge(List<DealItem> groups) {
        TabLayout.Tab tab = binding.tabLayout.getTabAt(pagerAdapter.indexOfTab(MessageFragment.class));
        if (tab == null) {
            return;
        }

        ItemMainTabLayoutBinding view = (ItemMainTabLayoutBinding) tab.getTag();
        if (view == null) {
            return;
        }

        if (groups != null && groups.size() > 0) {
            view.tvTabBadge.setVisibility(View.VISIBLE);
            view.tvTabBadge.setText(String.valueOf(groups.size()));
        } else {
            view.tvTabBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The listener mirrors selection onto the custom title and icon, so their selectors switch
     * state, and logs which fragment's tab was picked.
     */
    public final void setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ItemMainTabLayoutBinding customView = (ItemMainTabLayoutBinding) tab.getTag();
                if (customView != null) {
                    customView.tvTabTitle.setSelected(true);
                    customView.ivTabIcon.setSelected(true);
                }

                // The position indexes the adapter's tab list, the same list the mediator used to
                // create the tabs.
                Class<? extends Fragment> clazz = pagerAdapter.getTab(tab.getPosition()).getFragmentClass();
                if (clazz.equals(FriendsFragment.class)) {
                    LogUtil.logMessage(Strings.get("", ""));
                } else if (clazz.equals(LocationFragment.class)) {
                    LogUtil.logMessage(Strings.get("", ""));
                } else if (clazz.equals(MessageFragment.class)) {
                    LogUtil.logMessage(Strings.get("", ""));
                } else if (clazz.equals(MineFragment.class)) {
                    LogUtil.logMessage(Strings.get("", ""));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ItemMainTabLayoutBinding customView = (ItemMainTabLayoutBinding) tab.getTag();
                if (customView != null) {
                    customView.tvTabTitle.setSelected(false);
                    customView.ivTabIcon.setSelected(false);
                }
            }
        });

        // autoRefresh true rebuilds the tabs when the adapter data changes, and smoothScroll false
        // jumps between pages without animation.
        tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false, (tab, position) -> {
            configureTab(tab, position);
        });
        // attach creates the tabs at once and calls configureTab for each position, so the pager
        // adapter must already be set.
        tabLayoutMediator.attach();
    }

    /**
     * Inflates a fresh tab layout and stores its binding as the tab tag for later lookups. For the
     * message tab it seeds the badge from the current friends value, because the observer may have
     * fired before this tab existed.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        MainPagerAdapter.TabItem tabItem = pagerAdapter.getTab(position);

        ItemMainTabLayoutBinding customView = ItemMainTabLayoutBinding.inflate(getLayoutInflater());
        customView.tvTabTitle.setText(tabItem.getTitleRes());
        customView.ivTabIcon.setImageResource(tabItem.getIconRes());
        tab.setCustomView(customView.getRoot());
        tab.setTag(customView);

        if (pagerAdapter.getTab(position).getFragmentClass() == MessageFragment.class) {
            List<DealItem> groups = viewModel.getFriendsLiveData().getValue();
            if (groups != null && groups.size() > 0) {
                customView.tvTabBadge.setVisibility(View.VISIBLE);
                customView.tvTabBadge.setText(String.valueOf(groups.size()));
            } else {
                customView.tvTabBadge.setVisibility(View.GONE);
            }
        }
    }

    public final void setupPager() {
        pagerAdapter = new MainPagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        // 禁用 viewpager2 滑动
        binding.viewPager.setUserInputEnabled(false);
        // 设置页面缓存数量
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        // Opens on the location tab rather than position 0; with the current list that is index 1.
        binding.viewPager.setCurrentItem(pagerAdapter.indexOfTab(LocationFragment.class));
    }

    /**
     * Both buttons store false under the guide key, so checkGuideVisibility's preference check no
     * longer passes. On close, the permission dialog appears only if the suffix check passes and a
     * permission from PermissionUtil is still missing.
     */
    public void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideAddFriendsDialog(this);
            guideDialog.setListener(new GuideAddFriendsDialog.Listener() {
                @Override
                public void onAddFriend() {
                    LogUtil.logMessage(Strings.get("", ""));
                    getViewModel(MainActivity.this).disableGuide();
                    getViewModel(MainActivity.this).onAddFriendClick();
                }

                @Override
                public void onClose() {
                    LogUtil.logMessage(Strings.get("", ""));
                    getViewModel(MainActivity.this).disableGuide();
                    if (!SuffixChecker.hasSuspiciousSuffix()) {
                        if (!PermissionChecker.hasAllPermissions(PermissionUtil.getPermissions())) {
                            showPermissionDialog();
                        }
                    }
                }
            });
        }
        guideDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }

    public void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionLocationDialog(this);
            permissionDialog.setOnConfirmListener(() -> onPermissionConfirmed());
            permissionDialog.setOnDismissListener(dialog -> onPermissionDialogDismissed(dialog));
        }
        permissionDialog.show();
        // Resets the view model's pending flag, so onResume does not reopen the dialog it just
        // showed.
        viewModel.clearPendingPermission();
        LogUtil.logMessage(Strings.get("", ""));
    }

    private void onPermissionConfirmed() {
        LogUtil.logMessage(Strings.get("", ""));
        viewModel.triggerConfirm();
    }

    public static void onPermissionDialogDismissed(DialogInterface dialog) {
        LogUtil.logMessage(Strings.get("", ""));
    }

    /**
     * Pager first, then tabs, because the mediator in setupTabs needs the adapter.
     */
    public final void initView() {
        setupPager();
        setupTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        observeViewModel();
        SupportHelper.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the activity being destroyed before setupTabs ran.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event counts; repeats from a held key are ignored. Returning true
        // stops the default handling that would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // A second back press within two seconds fires the intent below
    public void handleBackPress() {
        // Example: presses at 10000 and 11500 ms are 1500 ms apart, so the second one fires the
        // intent. If the second press came at 13000 ms, the toast would show again and the window
        // would restart.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.exit_application_text, Toast.LENGTH_LONG);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Any failure to start the intent, such as no matching activity, is swallowed so the
            // back press cannot crash.
            try {
                Intent intent = new Intent();
                intent.setAction(Strings.get("", ""));
                intent.addCategory(Strings.get("", ""));
                startActivity(intent);
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by onAddFriendClick before the add-friend screen opens, so the dialog shows once the
        // user is back here.
        if (viewModel.isPendingPermission()) {
            showPermissionDialog();
        }
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }
}
