/*
 * Decides what the permission screen should do next. Its check methods read the current permission
 * and battery state and either show a success toast directly or fire one of four Void
 * SingleLiveEvents. PermissionSettingActivity observes those events through the LiveData getters
 * and turns them into system requests or settings screens. No state is kept beyond the event
 * objects.
 */
package com.prisavia.location.module.permission;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.lifecycle.LiveData;

import base.BaseViewModel;

import permission.PermissionChecker;

import com.prisavia.location.utils.PermissionUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import core.AppContext;

import app.livedata.SingleLiveEvent;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.di.Strings;

import app.strings.LogUtil;

@HiltViewModel
public class PermissionSettingViewModel extends BaseViewModel {

    /**
     * 定位权限
     */
    public final SingleLiveEvent<Void> permissionEvent = new SingleLiveEvent<>();

    /**
     * 后台定位权限
     */
    public final SingleLiveEvent<Void> backgroundPermissionEvent = new SingleLiveEvent<>();

    /**
     * 电池优化
     */
    public final SingleLiveEvent<Void> batteryOptimizationEvent = new SingleLiveEvent<>();

    /**
     * 应用设置
     */
    public final SingleLiveEvent<Void> appSettingsEvent = new SingleLiveEvent<>();

    @Inject
    public PermissionSettingViewModel() {

    }

    public LiveData<Void> getAppSettingsEvent() {
        return appSettingsEvent;
    }

    public LiveData<Void> getBatteryOptimizationEvent() {
        return batteryOptimizationEvent;
    }

    public LiveData<Void> getBackgroundPermissionEvent() {
        return backgroundPermissionEvent;
    }

    public LiveData<Void> getPermissionEvent() {
        return permissionEvent;
    }


    /**
     * The result defaults to true, so devices below Android 6.0, or where the power service is
     * unavailable, count as already exempt and never fire the settings event. For example, on API
     * 22 it returns true without querying PowerManager.
     */
    public final boolean isIgnoringBatteryOptimization() {
        Context context = AppContext.get();
        PowerManager pm = (PowerManager) context.getSystemService(Strings.get("", ""));
        boolean ignoring = true;
        if (pm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignoring = pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return ignoring;
    }

    /**
     * No check is made here, so every call fires the event and the activity opens the app settings
     * page.
     */
    public void requestAppSettings() {
        LogUtil.logMessage(Strings.get("", ""));
        appSettingsEvent.call();
    }

    public void checkBatteryOptimization() {
        LogUtil.logMessage(Strings.get("", ""));
        // When the app is not exempt, the activity opens the exemption screen; when it already is,
        // only a success toast is shown.
        if (!isIgnoringBatteryOptimization()) {
            batteryOptimizationEvent.call();
        } else {
            ToastUtils.show(R.string.permission_setting_success, 0);
        }
    }


    /**
     * For example, with all foreground permissions held on Android 10 or later, the background
     * event fires; on Android 9 the toast ends the check. If any permission is missing,
     * permissionEvent fires instead, and the result continues in PermissionCheckCallback.
     */
    public void checkPermission() {
        LogUtil.logMessage(Strings.get("", ""));
        boolean permissions = PermissionChecker.hasAllPermissions(PermissionUtil.getPermissions());
        if (permissions) {
            if (PermissionUtil.isAndroid10OrLater()) {
                backgroundPermissionEvent.call();
            } else {
                ToastUtils.show(R.string.permission_setting_success, 0);
            }
            return;
        }
        permissionEvent.call();
    }
}
