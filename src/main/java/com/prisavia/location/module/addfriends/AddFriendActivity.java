/*
 * Runs the add-friend screen: it reads the entry source from the intent, wires the toolbar and two
 * buttons, and answers four one-shot events from AddFriendViewModel. The events go back or show
 * the invite, login-reminder or add-friend dialog. The add button only asks the ViewModel to
 * validate, and the ViewModel's choice of event decides what appears. Confirming the add-friend
 * dialog then calls sendRequest. The contacts button asks PhoneUtil for a contact, and
 * AddFriendPermissionCallback writes the chosen number back into the ViewModel. readIntent and
 * observeEvents both use viewModel, so initViewModel must have set it before onCreate calls them.
 */
package com.prisavia.location.module.addfriends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.databinding.ActivityAddFriendBinding;
import com.prisavia.location.dialog.AddFriendDialog;
import com.prisavia.location.dialog.CommonRemindDialog;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.utils.PhoneUtil;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

import app.wechat.WxApiHelper;

/**
 * 添加好友
 */
@AndroidEntryPoint
public class AddFriendActivity extends Hilt_AddFriendActivity<ActivityAddFriendBinding> {

    /**
     * Pass one of the SOURCE_ constants as type; it travels under EXTRA_ENTRY_TYPE, and readIntent
     * reads it back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ENTRY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Intent key shared by start and readIntent.
     */
    public static final String EXTRA_ENTRY_TYPE = Strings.decode("", "");

    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_MAP = 1;
    public static final int SOURCE_SEARCH = 2;
    /**
     * The values are not contiguous (SOURCE_PROFILE is 23), so setEntryType matches each one by
     * value rather than by range.
     */
    public static final int SOURCE_PROFILE = 23;

    /**
     * Kept only in source; it marks entryType and the start parameter as holding a SOURCE_ value
     * and attaches no value list.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddFriendEntryType {}

    public AddFriendViewModel viewModel;
    /**
     * The three dialogs are created lazily on their first show and then reused, so their listeners
     * are set only once.
     */
    public AddFriendDialog addFriendDialog;
    public CommonRemindDialog loginRemindDialog;
    public CommonRemindDialog inviteDialog;
    public @AddFriendEntryType int entryType;

    /**
     * Static accessor that lets AddFriendPermissionCallback reach viewModel from outside the
     * activity.
     */
    public static AddFriendViewModel getViewModel(AddFriendActivity activity) {
        return activity.viewModel;
    }

    @Override
    public void configureStatusBar(@NotNull ImmersionBar config) {
        config.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();

        viewModel = getViewModelProvider().get(AddFriendViewModel.class);
        // Hands the ViewModel to the layout's binding variable.
        binding.setViewModel(viewModel);
    }

    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, which matches no SOURCE_ constant. setEntryType then
            // tracks nothing, and every entryType == SOURCE_DEFAULT check takes its other branch.
            // A null intent leaves entryType at its default 0.
            entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, -1);
            viewModel.setEntryType(entryType);
        }
    }

    public final void initView() {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavBackClick);

        binding.btnContacts.setOnClickListener(this::onContactsClick);

        binding.btnAddFriend.setOnClickListener(this::onAddFriendClick);
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    public final void observeEvents() {
        // Observed with this activity as lifecycle owner, so LiveData delivers only while the
        // activity is active and drops the observers when it is destroyed.
        viewModel.getFinishEvent().observe(this, this::handleBack); // 回退
        viewModel.getInviteEvent().observe(this, this::handleInvite); // 邀请朋友
        viewModel.getLoginEvent().observe(this, this::handleLoginRemind); // 登录提示
        viewModel.getAddFriendEvent().observe(this, this::handleAddFriendDialog);// 添加朋友
    }

    private void handleBack(Object unused) {
        this.onBackPressed();
    }

    private void handleInvite(Object unused) {
        showInviteDialog();
    }

    private void handleLoginRemind(Object unused) {
        showLoginRemindDialog();
    }

    private void handleAddFriendDialog(Object unused) {
        showAddFriendDialog();
    }

    private void onNavBackClick(View view) {
        onBackPressed();
    }

    private void onContactsClick(View view) {
        // Only the log line depends on the source; the contact request below runs either way.
        if (entryType == SOURCE_DEFAULT) {
            LogUtil.logMessage(Strings.decode("", ""));
        } else {
            LogUtil.logMessage(Strings.decode("", ""));

        }
        // The result comes back through the callback: a picked number fills phoneInput, and a
        // refused permission shows a toast.
        PhoneUtil.requestContacts(this, new AddFriendPermissionCallback(this));
    }

    private void onAddFriendClick(View view) {
        // Nothing is sent here; validation ends by raising one of the observed events or by
        // opening MemberActivity.
        viewModel.validateAndSubmit();
    }

    public void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new CommonRemindDialog(this);
            inviteDialog.setCloseButtonVisible(true)
                    .setTitleText(R.string.invite_friends)
                    .setMessage(R.string.invite_content)
                    .setButtonText(R.string.invite_btn);
            inviteDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onConfirm() {
                    // Shares a web page through WxApiHelper, using
                    // ConfigRepository.getStorageValue() as the page and the share title and
                    // description strings, with 0 as the last argument.
                    WxApiHelper.shareWebpage(ConfigRepository.getStorageValue(),
                            getString(R.string.share_friend_title),
                            getString(R.string.share_friend_desc), 0);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        inviteDialog.show();
    }

    public void showAddFriendDialog() {
        if (addFriendDialog == null) {
            addFriendDialog = new AddFriendDialog(this);
            // Confirming the add-friend dialog triggers submitFriendRequest. On success the
            // ViewModel signals finishEvent, and handleBack closes this screen.
            addFriendDialog.setListener(this::submitFriendRequest);
        }
        addFriendDialog.show();
    }

    public void showLoginRemindDialog() {
        if (loginRemindDialog == null) {
            loginRemindDialog = new CommonRemindDialog(this);
            loginRemindDialog.setTitleText(R.string.reminder)
                    .setMessage(R.string.login_remind)
                    .setButtonText(R.string.dialog_go_contact);
            loginRemindDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onConfirm() {
                    // The request code handed to LoginCodeActivity is 1005 for the default source
                    // and 1002 for any other source, including -1.
                    if (viewModel.getEntryType() == SOURCE_DEFAULT) {
                        LoginCodeActivity.start(AddFriendActivity.this, 1005);
                    } else {
                        LoginCodeActivity.start(AddFriendActivity.this, 1002);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        loginRemindDialog.show();

        // Sits after show() rather than inside the creation block, so the default-source log runs
        // on every display, not only the first.
        if (entryType == SOURCE_DEFAULT) {
            LogUtil.logMessage(Strings.decode("", ""));
        }
    }

    private void submitFriendRequest() {
        viewModel.sendRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent runs before observeEvents, so the entry type is already in the ViewModel when
        // any event is handled.
        readIntent();
        initView();
        observeEvents();
    }
}
