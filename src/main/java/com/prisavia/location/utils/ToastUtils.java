/*
 * Shows toasts with the application context from any thread by posting to the main looper;
 * showToast and showToastRes call the same show methods.
 */
package com.prisavia.location.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import core.AppContext;

public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(@StringRes int resId, int duration) {
        // The string resource is resolved on the calling thread, and only the toast itself is
        // created and shown on the main thread, so the call returns before the toast appears.
        show(AppContext.getContext().getText(resId), duration);
    }

    public static void show(CharSequence text, int duration) {
        mainHandler.post(() -> Toast.makeText(AppContext.getContext(), text, duration).show());
    }

    public static void showToast(@StringRes int resId, int duration) {
        show(resId, duration);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showToastRes(@StringRes int resId, int duration) {
        show(resId, duration);
    }
}
