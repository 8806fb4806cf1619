/*
 * Runs runtime permission requests through the Activity Result API and turns each outcome into a
 * PermissionCallback call. requestForegroundPermissions asks for both entries of permissions at
 * once and routes the result map to onPermissionsResult. requestBackgroundLocation asks for one
 * further permission, only on Android 10 and later, and routes the single result to
 * onPermissionResult. Both grant paths restart AmapLocationManager's location updates, and a null
 * callback leaves only the logging and that restart.
 */
package com.prisavia.location.utils;

import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import app.strings.LogUtil;

import com.prisavia.location.sdk.amap.AmapLocationManager;

import java.util.Map;

import app.di.Strings;

/**
 * 权限相关工具类
 */
public class PermissionUtil {
    public static final String emptyValue = "";

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * every later request.
     */
    public static String[] getPermissions() {
        return permissions;
    }


    /**
     * Each result handler below calls exactly one of these two methods. Neither is called when
     * requestBackgroundLocation launches nothing on older Android versions.
     */
    public interface PermissionCallback {
        void onSuccess();

        void onDenied();
    }

    public static final String[] permissions = new String[]{
            Strings.a("",""),
            Strings.a("","")
    };

    /**
     * Build.VERSION_CODES.Q is API level 29.
     */
    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void requestForegroundPermissions(
            ComponentActivity activity,
            PermissionCallback callback
    ) {
        LogUtil.logMessage(Strings.a("",""));
        // The type arguments follow the contract: a String array goes in, and a map from
        // permission name to granted flag comes back and is passed to onPermissionsResult.
        new ActivityForResultUtil<String[], Map<String, Boolean>>().launch(
                activity, new ActivityResultContracts.RequestMultiplePermissions(),
                getPermissions(), it -> {
                    onPermissionsResult(callback, it);
                }
        );
    }

    public static void onPermissionsResult(PermissionCallback callback, Map<String, Boolean> result) {
        // Succeeds as soon as any of the requested permissions was granted.
        boolean anyGranted = false;
        // The loop does not stop at the first grant. An empty result map leaves anyGranted false
        // and takes the denied branch.
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (CheckUtils.isTrue(entry.getValue())) {
                anyGranted = true;
            }
        }
        if (anyGranted) {
            LogUtil.logMessage(Strings.a("",""));
            Strings.a("","");
            // On this path the callback runs before restartLocation, while onPermissionResult
            // restarts location first.
            if (callback != null) {
                callback.onSuccess();
            }
            AmapLocationManager.restartLocation();
        } else {
            LogUtil.logMessage(Strings.a("",""));
            Strings.a("","");
            if (callback != null) {
                callback.onDenied();
            }
        }
    }

    public static void requestBackgroundLocation(
            ComponentActivity activity,
            PermissionCallback callback
    ) {
        // Below API 29 nothing is launched and the callback is never invoked, so callers must not
        // wait on it there.
        if (isAndroid10OrLater()) {
            new ActivityForResultUtil<String, Boolean>().launch(
                    activity, new ActivityResultContracts.RequestPermission(),
                    Strings.a("",""),
                    it -> {
                        onPermissionResult(callback, it);
                    }
            );
        }
    }

    public static void onPermissionResult(PermissionCallback callback, Boolean result) {
        // result is unboxed by this test, so it must be non-null.
        if (result) {
            Strings.a("","");
            AmapLocationManager.restartLocation();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            Strings.a("","");
            if (callback != null) {
                callback.onDenied();
            }
        }
    }
}
