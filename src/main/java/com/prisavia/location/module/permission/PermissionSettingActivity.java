/*
 * Screen where the user grants the permissions and system settings that location tracking needs.
 * The view model is handed to the binding, and observeViewModel maps each of its four one-shot
 * events to an action here: a foreground location request, a background location request, the
 * battery-optimization exemption screen, or the app settings page. The foreground request reports
 * to PermissionCheckCallback, which calls back into verifyPermissions on Android 10 or later, so a
 * background request follows a granted foreground one.
 */
package com.prisavia.location.module.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.prisavia.location.databinding.ActivityPermissionSettingBinding;
import com.prisavia.location.utils.PermissionUtil;
import com.prisavia.location.utils.SettingsJumper;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

import app.strings.LogUtil;

@AndroidEntryPoint
public class PermissionSettingActivity extends Hilt_PermissionSettingActivity<ActivityPermissionSettingBinding> {

    public PermissionSettingViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionSettingActivity.class);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK or Android throws; an activity context simply joins its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar barConfig) {
        barConfig.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        viewModel = getViewModelProvider().get(PermissionSettingViewModel.class);
        // Binding the view model lets the layout's views reach its check methods.
        binding.setViewModel(viewModel);
    }

    /**
     * Each event carries Void, so the payload is ignored and only the emission matters; the lint
     * suppression covers the exemption request started in openBatteryOptimizationSettings.
     */
    @SuppressLint("BatteryLife")
    public final void observeViewModel() {
        viewModel.getBackgroundPermissionEvent().observe(this, this::onPermissionRequested);
        viewModel.getPermissionEvent().observe(this, this::requestLocationPermissions);
        viewModel.getBatteryOptimizationEvent().observe(this, this::openBatteryOptimizationSettings);
        viewModel.getAppSettingsEvent().observe(this, this::openAppSettings);
    }

    /**
     * Reached both from the view model's background event and from PermissionCheckCallback after a
     * foreground grant, and the outcome is reported only as a toast.
     */
    public void verifyPermissions() {
        PermissionUtil.requestBackgroundLocation(this, new PermissionUtil.PermissionCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logMessage(Strings.get("", ""));
                ToastUtils.show(R.string.permission_setting_success, 0);
            }

            @Override
            public void onDenied() {
                ToastUtils.show(R.string.permission_setting_fail, 0);
            }
        });
    }

    public final void initView() {
        applyStatusBarPadding(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding and viewModel are not assigned in this method, so both calls rely on
        // super.onCreate having prepared them and must stay after it.
        initView();
        observeViewModel();
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void requestLocationPermissions(Void aVoid) {
        PermissionUtil.requestForegroundPermissions(this, new PermissionCheckCallback(this));
    }

    private void openBatteryOptimizationSettings(Void aVoid) {
        // Battery-optimization exemptions do not exist before Android 6.0 (API 23), so the event
        // does nothing there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Any failure to build or start the intent, such as a device without this settings screen,
        // is printed and swallowed so the screen stays open.
        try {
            Intent intent = new Intent(Strings.get("", ""));
            // The app's package name is appended to the prefix so the system screen targets this
            // app.
            Uri uri = Uri.parse(Strings.get("", "") + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPermissionRequested(Void aVoid) {
        verifyPermissions();
    }

    private void openAppSettings(Void aVoid) {
        SettingsJumper.jumpByBrand(PermissionSettingActivity.this);
    }

}
