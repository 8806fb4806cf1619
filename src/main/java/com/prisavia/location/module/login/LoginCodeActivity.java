/*
 * Hosts the code-login screen. start opens it with a start-mode extra. onCreate reads that mode
 * into LoginViewModel, sets up the toolbar, the agreement link text and the checkbox, then
 * observes the view model. The navigate event closes the screen, and the busy flag shows or hides
 * a loading dialog.
 */
package com.prisavia.location.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;

import org.jetbrains.annotations.NotNull;

import com.prisavia.location.databinding.ActivityCodeLoginBinding;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.utils.CheckUtils;

import app.strings.LogUtil;

import dagger.hilt.android.AndroidEntryPoint;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

@AndroidEntryPoint
public class LoginCodeActivity extends Hilt_LoginCodeActivity<ActivityCodeLoginBinding> {
    /**
     * LoginViewModel passes some of these codes as the first argument of its login tracking
     * events.
     */
    public static final int REQUEST_CODE_ONE = 1001;
    public static final int REQUEST_CODE_TWO = 1002;
    public static final int REQUEST_CODE_THREE = 1003;
    public static final int REQUEST_CODE_FOUR = 1004;
    public static final int REQUEST_CODE_FIVE = 1005;

    /**
     * Marks int parameters and fields that carry a start mode; it declares no members and lists no
     * allowed values.
     */
    public @interface StartMode {

    }

    public static final String EXTRA_START_MODE = Strings.decode("", "");
    public LoginViewModel viewModel;

    public int startMode;


    public CommonLoadingDialog loadingDialog;


    public final void readStartMode() {
        // A missing extra yields -1, which setEntryMode stores without tracking.
        startMode = getIntent().getIntExtra(EXTRA_START_MODE, -1);
        viewModel.setEntryMode(startMode);
    }

    public final void observeEvents() {
        // The navigate event's payload is ignored; any emission backs out of the screen.
        viewModel.getNavigateEvent().observe(this, this::goBack);
        // The login event works as a busy flag: true while a login or code request runs, false
        // when it ends.
        viewModel.getLoginEvent().observe(this, this::onLoadingChanged);
    }

    private void goBack(Object ignored) {
        onBackPressed();
    }

    private void onLoadingChanged(Boolean value) {
        setLoading(CheckUtils.isTrue(value));
    }

    public void setLoading(boolean isLoading) {
        if(isLoading) {
            // Created once and reused, so repeated true values show the same dialog.
            if(loadingDialog == null) loadingDialog = new CommonLoadingDialog(this);
            loadingDialog.show();
        } else {
            // A false value that arrives before any true value has no dialog to dismiss.
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // viewModel must be set here before readStartMode and observeEvents dereference it.
        viewModel = getViewModelProvider().get(LoginViewModel.class);
        binding.setViewModel(viewModel);
    }

    public final void initView() {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener only logs when the box becomes checked; unchecking does nothing.
        binding.cbAgree.setOnCheckedChangeListener(LoginCodeActivity::onAgreeChecked);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    public static void onAgreeChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            LogUtil.logMessage(Strings.decode("", ""));
        }
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    public static void start(Context context, @StartMode int mode) {
        Intent intent = new Intent(context, LoginCodeActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_START_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readStartMode();
        initView();
        observeEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void configureStatusBar(@NotNull ImmersionBar config) {
        config.statusBarDarkFont(true);
    }
}
