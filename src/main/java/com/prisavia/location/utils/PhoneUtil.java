/*
 * Lets an activity pick a contact and get back its name and phone number, through a chain of
 * RxJava singles. The chain runs a channel-dependent permission check or explanatory dialog, then
 * a runtime permission request when needed, then the system contact picker, then two
 * content-provider queries. Each step is a SingleSource that completes by calling its downstream
 * observer from a dialog or activity-result callback. The two marker exceptions are turned into
 * ContactPickCallback calls, and the subscription is disposed when the activity is destroyed.
 * isPhoneNumber and requestPermissionWithCallback are standalone helpers, the latter using the
 * same ActivityForResultUtil launcher.
 */
package com.prisavia.location.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prisavia.location.dialog.CommonRemindDialog;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import androidx.activity.result.contract.ActivityResultContracts;

import app.di.Strings;

import app.channel.AppChannel;

import core.AppContext;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.disposables.Disposable;

import permission.PermissionChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录选择工具类
 */


public class PhoneUtil {

    /**
     * onContactSelected receives the name and the phone with spaces removed; either can be null
     * when the contact rows lack them.
     */
    public interface ContactPickCallback {
        void onContactSelected(String name, String phone);

        void onPickFailed();

        void onPermissionDenied();
    }

    /**
     * Carries no data; it only signals which callback method onError should call.
     */
    public static class ContactPickException extends Exception {}

    public static class PermissionDeniedException extends Exception {}

    /**
     * Trace: channel 0 goes to the dialog, and any other channel reports at once whether the
     * permission is held. A false result then triggers the system permission request, and only a
     * grant reaches the picker. Errors other than the two marker exceptions reach no callback
     * method.
     */
    public static void requestContacts(ComponentActivity activity, ContactPickCallback callback) {
        Single.just(AppChannel.getChannelType())
                .flatMap(channel -> checkContactsPermission(activity, channel))
                .flatMap(hasPermission -> permissionStep(activity, (Boolean) hasPermission))
                .flatMap(hasPermission -> pickContactStep(activity, callback, (Boolean) hasPermission))
                .subscribe(new SingleObserver<String[]>() {
                    @Override
                    public void onSuccess(String[] result) {
                        if (callback != null) {
                            // result holds the name at index 0 and the raw phone at index 1, in
                            // the order readContactPhone builds them.
                            callback.onContactSelected(result[0], removeSpaces(result[1]));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (e instanceof ContactPickException) {
                            if (callback != null) callback.onPickFailed();
                        } else if (e instanceof PermissionDeniedException) {
                            if (callback != null) callback.onPermissionDenied();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Ties the subscription to the activity, so that pending dialog or result
                        // callbacks are disposed on destroy.
                        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onDestroy(@NonNull LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onDestroy(owner);
                                disposable.dispose();
                            }
                        });
                    }
                });
    }

    /**
     * Channel 0 defers to the dialog, which needs the UI thread. Other channels only report the
     * current permission state without showing any UI.
     */
    public static SingleSource checkContactsPermission(ComponentActivity activity, Integer channel) throws Throwable {
        if (channel == 0) {
            return callback -> showPermissionDialogOnUi(activity, callback);
        }
        if (PermissionChecker.hasPermission(Strings.decode("", ""))) {
            return Single.just(true);
        } else {
            return Single.just(false);
        }
    }

    /**
     * The flatMap steps run on whatever thread subscribed, so the dialog is posted to the main
     * thread.
     */
    public static void showPermissionDialogOnUi(ComponentActivity activity, SingleObserver<Boolean> callback) {
        activity.runOnUiThread(() -> {
            showContactsPermissionDialog(callback, activity);
        });
    }

    /**
     * Wraps the request so it starts only when the chain subscribes to this step.
     */
    public static SingleSource permissionStep(ComponentActivity activity, Boolean hasPermission) throws Throwable {
        return callback -> requestPermissionIfNeeded(hasPermission, activity, callback);
    }

    /**
     * 展示通讯录权限申请对话框
     * @param callback 权限申请回调
     */
    public static void showContactsPermissionDialog(SingleObserver<? super Boolean> callback, ComponentActivity activity) {
        // If the permission is already held, the dialog is skipped and true is emitted. Confirming
        // emits false so the next step requests the permission; closing or cancelling fails the
        // chain with PermissionDeniedException.
        boolean hasPermission = PermissionChecker.hasPermission(
                Strings.decode("", ""));
        if (hasPermission) {
            callback.onSuccess(true);
        } else {
            CommonRemindDialog dialog = new CommonRemindDialog(activity);
            dialog.setTitleText(R.string.reminder)
                    .setButtonText(R.string.go_request_contacts_permission)
                    .setCancelableFlag(false)
                    .setMessage(R.string.request_contacts_content)
                    .setCloseButtonVisible(true)
                    .setListener(new CommonRemindDialog.CommonRemindListener() {
                        @Override
                        public void onConfirm() {
                            // 由下一步申请通讯录权限
                            callback.onSuccess(false);
                            // 关闭弹窗
                            return;
                        }

                        @Override
                        public void onCancel() {
                            callback.onError(new PermissionDeniedException());
                        }
                    });
            // Lets the dialog be cancelled by back or an outside touch, which the cancel listener
            // below reports as a denial.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(d -> callback.onError(new PermissionDeniedException()));
            dialog.show();
        }
    }

    /**
     * true passes straight through; false launches the system RequestPermission contract.
     */
    public static void requestPermissionIfNeeded(Boolean hasPermission, ComponentActivity activity, SingleObserver<? super Boolean> callback) {
        if (hasPermission) {
            callback.onSuccess(true);
        } else {
            ActivityForResultUtil<String, Boolean> result = new ActivityForResultUtil<>();
            result.launch(activity,
                    new ActivityResultContracts.RequestPermission(),
                    Strings.decode("", ""),
                    res -> onPermissionResult(callback, res));
        }
    }

    /**
     * A grant continues the chain with true, and a denial ends it with PermissionDeniedException.
     */
    public static void onPermissionResult(SingleObserver<? super Boolean> callback, Boolean res) {
        if (res) {
            callback.onSuccess(true);
        } else {
            callback.onError(new PermissionDeniedException());
        }
    }

    /**
     * ok is not consulted: the chain only reaches this step after the permission step has
     * succeeded.
     */
    public static SingleSource pickContactStep(ComponentActivity activity, ContactPickCallback callback, Boolean ok) throws Throwable {
        return singleChain -> pickContact(activity, callback, singleChain);
    }

    /**
     * The PickContact contract takes no input (null) and returns the chosen contact's URI, or null
     * when the user backs out.
     */
    public static void pickContact(ComponentActivity activity, ContactPickCallback callback, SingleObserver<String[]> singleChain) {
        ActivityForResultUtil<Void, Uri> uriActivityForResultUtil = new ActivityForResultUtil<>();
        uriActivityForResultUtil.launch(activity, new ActivityResultContracts.PickContact(), null,
                (result) -> onContactPicked(callback, singleChain, result));
    }

    /**
     * A null URI means no contact was chosen and becomes ContactPickException, as does a failure
     * to read the contact's rows.
     */
    public static void onContactPicked(ContactPickCallback callback, SingleObserver<String[]> singleChain, Uri result) {
        if (result != null) {
            if (callback != null) {
                String[] pair = readContactPhone(result);
                if (pair == null) {
                    singleChain.onError(new ContactPickException());
                    return;
                }
                singleChain.onSuccess(pair);
            }
        } else {
            singleChain.onError(new ContactPickException());
        }
    }

    /**
     * Removes only ASCII spaces, so "12 34 56" becomes "123456"; tabs, dashes and other separators
     * are kept.
     */
    public static String removeSpaces(String phone) {
        if (phone == null) {
            return null;
        }
        return phone.replaceAll(" ", "");
    }

    /**
     * Reads the first row of the picked contact for its name and id, then queries the phone table
     * with a selection made by appending that id, and takes the first phone row. A column index of
     * -1 falls back to column 0 through Math.max. It returns null only for a null URI or an
     * exception; otherwise it returns a two-element array whose entries may be null.
     */
    public static String[] readContactPhone(Uri contactUri) {
        if (contactUri == null) return null;
        Cursor cursor = null;
        String name = null;
        String phone = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(contactUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // 获取联系人姓名
                int nameIndex = cursor.getColumnIndex(Strings.decode("", ""));
                name = cursor.getString(Math.max(nameIndex, 0));
                int idIndex = cursor.getColumnIndex(Strings.decode("", ""));
                String contactId = cursor.getString(Math.max(idIndex, 0));
                // 获取手机号
                String selection = Strings.decode("", "") + contactId;
                Cursor phoneCursor = AppContext.getContext().getContentResolver().query(ContactsContract.CommonDataKinds
                        .Phone.CONTENT_URI, null, selection, null, null);
                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    int phoneIndex = phoneCursor.getColumnIndex(Strings.decode("", ""));
                    phone = phoneCursor.getString(Math.max(phoneIndex, 0));
                }
                if (phoneCursor != null) phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return new String[]{name, phone};
    }

    /**
     * The pattern is compiled on each call. Null or blank input gives false, and matches()
     * requires the whole trimmed string to match, not just a part of it.
     */
    public static boolean isPhoneNumber(String phone){
        Pattern pattern = Pattern.compile(Strings.decode("", ""));
        if (phone == null) return false;
        phone = phone.trim();
        if (TextUtils.isEmpty(phone)) return false;
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Launches the permission request even if the permission is already held, and reports through
     * PermissionCallback rather than an Rx chain; a null callback is allowed.
     */
    public static void requestPermissionWithCallback(ComponentActivity activity, PermissionCallback callback) {
        LogUtil.logMessage(Strings.decode("", ""));
        ActivityForResultUtil<String, Boolean> result = new ActivityForResultUtil<>();
        result.launch(activity,
                new ActivityResultContracts.RequestPermission(),
                Strings.decode("", ""),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean res) {
                        if (res) {
                            LogUtil.logMessage(Strings.decode("", ""));
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            LogUtil.logMessage(Strings.decode("", ""));
                            if (callback != null) {
                                callback.onDenied();
                            }
                        }
                    }
                });
    }

    /**
     * 权限申请回调接口
     */
    public interface PermissionCallback {
        /**
         * Called when the permission is granted; onDenied is called for any other result.
         */
        void onSuccess();
        void onDenied();
    }
}
