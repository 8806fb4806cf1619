/*
 * Emergency-help screen. It reads a position number from its launch Intent and lists emergency
 * contacts from UrgentViewModel in a RecyclerView. It turns view-model events and list-item
 * actions into dialogs. Data flows one way through LiveData: contacts feed the adapter, the
 * loading flag shows or hides a loading dialog, a non-empty failure list opens the send-failure
 * dialog, and an add-contact event opens the add dialog. Confirmations in the dialogs call back
 * into the view model, which runs the request. Each dialog is created on first use and then reused
 * for the life of the activity.
 */
package com.prisavia.location.module.urgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.Strings;
import app.strings.LogUtil;

import com.prisavia.location.databinding.ActivityUrgentBinding;
import com.prisavia.location.dialog.AddEmergencyContactDialog;
import com.prisavia.location.dialog.CommonHelpDialog;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.dialog.DelEmergencyContactDialog;
import com.prisavia.location.dialog.UrgentSendFailDialog;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.PhoneUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import tracking.LoginEventTracker;

import java.util.List;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 紧急求助页面
 */
@AndroidEntryPoint
public class UrgentActivity
        extends Hilt_UrgentActivity<ActivityUrgentBinding> {
    public static final int REQUEST_CODE_SEND_HELP = 1002;
    public static final int REQUEST_CODE_PICK_CONTACT = 1001;
    /**
     * Key under which start() stores the position and readIntentExtras() reads it back; both sides
     * must use this same constant.
     */
    public static final String EXTRA_POSITION =
            Strings.decrypt("", "")
                    ;


    /**
     * Assigned in initViewModel; initView and observeViewModel both dereference it, so it must be
     * set before they run.
     */
    public UrgentViewModel viewModel;
    /**
     * This and the dialog fields below are created on first use and kept, so opening a dialog
     * again reuses one instance.
     */
    public AddEmergencyContactDialog addContactDialog;
    public DelEmergencyContactDialog deleteContactDialog;
    public CommonHelpDialog sendToContactDialog;
    public CommonHelpDialog sendHelpDialog;
    public UrgentSendFailDialog sendFailDialog;
    /**
     * Adapter for the contact list; created in initView and refilled by onContactsChanged.
     */
    public PrefEntry contactAdapter;
    /**
     * Position from the launch Intent, or -1 when the Intent lacks the extra; passed to
     * LoginEventTracker whenever the add dialog opens.
     */
    public int position;
    public CommonLoadingDialog loadingDialog;

    /**
     * Launches this screen carrying the given position; for example, start(ctx, 3) makes
     * readIntentExtras set position to 3.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, UrgentActivity.class);
        // 启动 Activity 判断在 Application 中需要新的栈
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from a non-Activity context such as the
            // Application fails at runtime.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_POSITION, position);
        context.startActivity(starter);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar builder) {
        builder.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Gets the view model from the activity's provider and hands it to the layout binding so
        // bound views can read it.
        viewModel = getViewModelProvider().get(UrgentViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取 Intent Extras
        readIntentExtras();
        // initView must run before observeViewModel because the contacts observer writes into
        // contactAdapter, which initView creates.
        initView();
        observeViewModel();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Default -1 marks a launch without the extra.
            position = intent.getIntExtra(EXTRA_POSITION, -1);
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates arrive only while it is
     * active and stop when it is destroyed.
     */
    public final void observeViewModel() {
        // 观察添加新紧急联系人的事件
        viewModel.getAddContactEvent().observe(this, this::onAddContactEvent);
        // 观察紧急联系人列表的变化
        viewModel.getContacts().observe(this, this::onContactsChanged);
        //观察loading变化
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        // Failures from an urgent-help request arrive here as a list of strings.
        viewModel.getSendFailList().observe(this, this::onSendFailChanged);
    }

    /**
     * The event's payload is not used; any emission just opens the add dialog.
     */
    private void onAddContactEvent(Object event) {
        showAddContactDialog();
    }

    /**
     * The list from the repository LiveData goes straight to the adapter, with no copy or
     * filtering here.
     */
    private void onContactsChanged(List contacts) {
        // 更新 UI 以反映紧急联系人列表的变化
        contactAdapter.setData(contacts);
    }

    private void onLoadingChanged(Boolean loading) {
        // The Boolean goes through CheckUtils.isTrue instead of being unboxed directly.
        showLoading(CheckUtils.isTrue(loading));
    }

    private void onSendFailChanged(List list) {
        // Null or empty lists are ignored, so the dialog opens only when there is at least one
        // entry.
        if (list != null && list.size() > 0) {
            showSendFailDialog(list);
        }
    }


    /**
     * 发送求助失败的人
     */
    public void showSendFailDialog(List<String> list) {
        if (sendFailDialog == null) {
            sendFailDialog = new UrgentSendFailDialog(this);
        }
        // Data is replaced on every call, so a reused dialog shows only the latest failures.
        sendFailDialog.setData(list);
        sendFailDialog.show();
        LogUtil.logMessage(Strings.decrypt("", ""));
    }

    /**
     * 显示添加新紧急联系人的弹窗
     */
    public final void showAddContactDialog() {
        if (addContactDialog == null) {
            addContactDialog = new AddEmergencyContactDialog(this);
            // The listener is attached once, when the dialog is first built, and stays for all
            // later shows.
            addContactDialog.setListener(new AddEmergencyContactDialog.EmergencyContactListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String phone) {

                    LogUtil.logMessage(Strings.decrypt("", ""));
                    // 触发添加紧急联系人的操作
                    viewModel.addContact(phone);
                }

                @Override
                public void onClear() {
                    // This callback opens the contact picker; the number the user picks is written
                    // into the dialog's phone field.
                    LogUtil.logMessage(Strings.decrypt("", ""));

                    PhoneUtil.requestContacts(UrgentActivity.this, new PhoneUtil.ContactPickCallback() {
                        @Override
                        public void onContactSelected(String name, String phone) {
                            // Reads the field instead of a captured local; it is non-null here
                            // because this callback is only registered after the field was
                            // assigned.
                            AddEmergencyContactDialog dialog = addContactDialog;
                            dialog.setPhone(phone);
                        }

                        @Override
                        public void onPermissionDenied() {
                            // 权限被拒，显示Toast提示用户
                            ToastUtils.show(R.string.add_friend_print_permission_fail, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPickFailed() {

                        }
                    });
                }
            });
        }

        // The dialog is shown on every call, after the one-time setup above.
        addContactDialog.show();
        // 日志记录
        String firstValue =
                Strings.decrypt("", "");
        String secondValue =
                Strings.decrypt("", "");
        // Records the opening together with the position from the launch Intent (-1 if absent).
        LoginEventTracker.track(position, secondValue, firstValue);
    }

    public final void showSendHelpDialog() {
        // Title, message, button and listener are set only once because none of them depends on
        // per-call data.
        if (sendHelpDialog == null) {
            sendHelpDialog = new CommonHelpDialog(this);
            sendHelpDialog.setTitleText(R.string.emergency_help);
            sendHelpDialog.setMessage(R.string.emergency_help_desc);
            sendHelpDialog.setButtonText(R.string.urgent_sure);
            sendHelpDialog.setListener(new CommonHelpDialog.CommonHelpListener() {
                @Override
                public void onConfirm() {
                    // 触发紧急求助的操作
                    viewModel.sendUrgentHelp();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        sendHelpDialog.show();

        LogUtil.logMessage(Strings.decrypt("", ""));
    }

    /**
     * 显示删除紧急联系人的弹窗
     */
    public final void showDeleteContactDialog(String phone) {
        if (deleteContactDialog == null) {
            deleteContactDialog = new DelEmergencyContactDialog(this);
        }
        // Content is set on every show because one dialog instance is shared by all contacts.
        deleteContactDialog.setContent(phone);
        // The listener is replaced on each call so that onConfirm deletes the phone passed this
        // time, not one from an earlier opening.
        deleteContactDialog.setListener(new DelEmergencyContactDialog.DelEmergencyContactListener() {
            @Override
            public void onCancel() {
                LogUtil.logMessage(Strings.decrypt("", ""));
            }

            @Override
            public void onConfirm() {
                LogUtil.logMessage(Strings.decrypt("", ""));
                // 触发删除紧急联系人的操作
                viewModel.deleteContact(phone);
            }

        });

        deleteContactDialog.show();
        LogUtil.logMessage(Strings.decrypt("", ""));
    }

    /**
     * Showing creates the dialog lazily; hiding before any dialog exists does nothing.
     */
    public void showLoading(boolean bool) {
        if (bool) {
            if (loadingDialog == null)
                loadingDialog = new CommonLoadingDialog(this);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 显示发给其他联系人的弹窗
     */
    public final void showSendToContactDialog(String phone) {
        // Only the title and button text are fixed; the message and listener below depend on the
        // phone and are reset each time.
        if (sendToContactDialog == null) {
            sendToContactDialog = new CommonHelpDialog(this);
            sendToContactDialog.setTitleText(R.string.emergency_help);
            sendToContactDialog.setButtonText(R.string.urgent_sure);
        }
        // The phone fills the string resource's format argument, so each contact gets its own
        // message.
        sendToContactDialog.setMessageText(getString(R.string.emergency_help_to_choice_desc, phone));
        sendToContactDialog.setListener(new CommonHelpDialog.CommonHelpListener() {
            @Override
            public void onConfirm() {
                LogUtil.logMessage(Strings.decrypt("", ""));
                // 触发紧急求助的操作
                viewModel.sendHelpToContact(phone);
            }

            @Override
            public void onCancel() {
                LogUtil.logMessage(Strings.decrypt("", ""));
            }
        });

        sendToContactDialog.show();
        LogUtil.logMessage(Strings.decrypt("", ""));
    }

    public final void initView() {
        // Makes the binding's toolbar the action bar before its navigation listener is attached.
        setSupportActionBar(binding.toolbar);
        // 设置返回按钮的点击监听器
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The adapter gets the binding's lifecycle owner and the view model's edit-mode LiveData
        // rather than a fixed flag.
        contactAdapter = new PrefEntry(binding.getLifecycleOwner());
        contactAdapter.setEditMode(viewModel.getEditMode());
        contactAdapter.setOnItemActionListener(new PrefEntry.OnItemActionListener() {
            @Override
            public void onSwitchChanged(String phone, boolean checked) {
                // 调用接口切换紧急联系人状态
                viewModel.updateContactSetting(phone, !checked);
            }

            @Override
            public void onSendHelp(String phone) {
                LogUtil.logMessage(Strings.decrypt("", ""));
                // Only members may send help to a single contact; others are sent to the
                // membership screen with the value 1004.
                if (viewModel.isMember()) {
                    showSendToContactDialog(phone);
                } else {
                    MemberActivity.start(UrgentActivity.this, 1004);
                }
            }

            @Override
            public void onDelete(String phone) {
                showDeleteContactDialog(phone);
            }
        });
        // Vertical, non-reversed list.
        binding.recyclerView.setAdapter(contactAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false));

        // The main send-help button follows the same member check as per-contact sending.
        binding.btnSendHelp.setOnClickListener(this::onSendHelpClick);

    }


    private void onNavigationClick(View view) {
        // The toolbar back arrow behaves like the system back action.
        onBackPressed();
    }

    private void onSendHelpClick(View view) {
        LogUtil.logMessage(Strings.decrypt("", ""));
        // Non-members never see the confirmation dialog; they go straight to MemberActivity.
        if (viewModel.isMember()) {
            showSendHelpDialog();
        } else {
            MemberActivity.start(UrgentActivity.this, 1004);
        }
    }

}
