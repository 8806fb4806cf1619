/*
 * Sets up the in-app customer-service SDK through Unicorn calls: init configures it with appKey,
 * options from buildOptions and an image loader, and start then initializes it. A user id is
 * generated once as a random UUID, kept in SharedStore under userIdKey, and reused until logout
 * clears it. buildOptions sends message-link taps to BrowserActivity and registers createEvent,
 * which supplies PermissionRequestHandler to show a reminder dialog before some permission
 * requests go ahead.
 */
package app.support;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.dialog.CommonRemindDialog;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.utils.VersionUtil;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.zhuiji.position.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import core.AppContext;
import store.SharedStore;
import app.di.Strings;

/************************************************************
 * 在线客服
 ************************************************************/
public class SupportHelper {

    /**
     * Decoded once, when the class loads; appKey is passed to Unicorn.config and userIdKey names
     * the SharedStore entry that holds the user id.
     */
    public static final String appId = Strings.decode("", "");
    public static final String appKey = Strings.decode("", "");
    public static final String userIdKey = Strings.decode("", "");

    /**
     * Joins decoded separators with the version name, the app's display name and the package name;
     * both updateUserInfo and syncUserInfo append the result to userInfo.data.
     */
    public static String buildUserData() {
        StringBuilder builder = new StringBuilder();
        builder.append(Strings.decode("", "")).append(VersionUtil.getVersionName(AppContext.getContext()));
        builder.append(Strings.decode("", "")).append(AppContext.getContext().getString(R.string.app_name));
        builder.append(Strings.decode("", "")).append(AppContext.getApplication().getPackageName()).append(Strings.decode("", ""));
        return builder.toString();
    }

    /**
     * A stored value that is null or empty counts as missing, so the first call saves a new UUID
     * and later calls return that same value until logout writes null back.
     */
    public static String getOrCreateUserId() {
        SharedStore store = SharedStore.getInstance();
        String userId = store.getString(userIdKey, null);
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            SharedStore.getInstance().putString(userIdKey, userId);
        }
        return userId;
    }

    // 初始化客服 SDK
    public static void init(Application context) {
        // A fresh options object is built on each call, and SupportImageLoader receives the same
        // Application.
        Unicorn.config(context, appKey, buildOptions(), new SupportImageLoader(context));
    }

    public static void start() {
        Unicorn.initSdk();
        // User info is pushed here only when currentSecret is null or empty; otherwise start sends
        // nothing.
        if (TextUtils.isEmpty(LocationRepository.currentSecret)) {
            syncUserInfo();
        }
    }

    /**
     * Installed as options.sdkEvents.eventProcessFactory; event code 5 gets a new
     * PermissionRequestHandler and every other code gets null.
     */
    public static UnicornEventBase createEvent(int event) {
        switch (event) {
            case 5:
                return new PermissionRequestHandler();
            default:
                return null;
        }
    }

    public static void logout() {
        Unicorn.logout();
        // With the stored id cleared, the next getOrCreateUserId call creates a new UUID, so the
        // SDK sees the next session as a different user.
        SharedStore.getInstance().putString(userIdKey, null);
    }

    public static void openServiceChat(Context context) {
        Unicorn.openServiceActivity(context, Strings.decode("", ""), null);
    }

    public static YSFOptions buildOptions() {
        YSFOptions options = new YSFOptions();

        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig = statusBarNotificationConfig;

        // Links tapped inside chat messages open in BrowserActivity instead of leaving the app.
        options.onMessageItemClickListener = (context, url) -> {
            BrowserActivity.start(context, url);
        };

        options.sdkEvents = new SDKEvents();
        // A method reference, so a new handler object is created each time the SDK asks for one.
        options.sdkEvents.eventProcessFactory = SupportHelper::createEvent;

        return options;
    }

    /**
     * userInfo.data holds the app label, the about text and buildUserData joined with decoded
     * separators; it differs from syncUserInfo only by the about segment.
     */
    public static void updateUserInfo(String orderNo, String about, String secret) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = getOrCreateUserId();

        String version = AppContext.getContext().getString(R.string.app_name) + Strings.decode("", "");

        userInfo.data = Strings.decode("", "") + version +
                Strings.decode("", "") + about +
                Strings.decode("", "") + buildUserData() +
                Strings.decode("", "");

        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onFailed(int code) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onException(Throwable exception) {
                Strings.decode("", "");
                Strings.decode("", "");
                exception.getMessage();
            }
        });
    }

    /**
     * Builds the same user data as updateUserInfo, minus the about segment, under the persisted
     * id; start calls it.
     */
    public static void syncUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = getOrCreateUserId();

        String version = AppContext.getContext().getString(R.string.app_name) + Strings.decode("", "");

        userInfo.data = Strings.decode("", "") + version +
                Strings.decode("", "") + buildUserData() +
                Strings.decode("", "");

        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onFailed(int code) {
                Strings.decode("", "");
                Strings.decode("", "");
            }

            @Override
            public void onException(Throwable exception) {
                Strings.decode("", "");
                Strings.decode("", "");
                exception.getMessage();
            }
        });
    }

    // 权限请求事件：有说明文案时先弹窗提示，确认后再继续
    public static class PermissionRequestHandler implements UnicornEventBase<RequestPermissionEventEntry> {

        public final Map<String, String> messages = new HashMap<>();

        public PermissionRequestHandler() {
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
            messages.put(Strings.decode("", ""), Strings.decode("", ""));
        }

        /**
         * Scene types 0 and 4 to 8 each pick a message; any other type leaves message null.
         */
        public void onEvent(RequestPermissionEventEntry event, Context context,
                EventCallback<RequestPermissionEventEntry> callback) {
            String message = null;
            switch (event.getScenesType()) {
                case 4:
                    message = Strings.decode("", "");
                    break;
                case 5:
                    message = Strings.decode("", "");
                    break;
                case 6:
                    message = Strings.decode("", "");
                    break;
                case 7:
                    message = Strings.decode("", "");
                    break;
                case 8:
                    message = Strings.decode("", "");
                    break;
                // Being the last case, it needs no break.
                case 0:
                    message = Strings.decode("", "");
            }
            // A scene type with no message lets the request continue at once, with no dialog.
            if (TextUtils.isEmpty(message)) {
                callback.onProcessEventSuccess(event);
                return;
            }

            CommonRemindDialog commonRemindDialog = new CommonRemindDialog(context);
            // The dialog uses the reminder title, the chosen message, a visible close button and
            // the logout_sure text on its confirm button.
            commonRemindDialog.setTitleText(com.zhuiji.position.R.string.reminder).setMessageText(message).setCloseButtonVisible(true);
            commonRemindDialog.setButtonText(com.zhuiji.position.R.string.logout_sure);
            commonRemindDialog.setListener(new CommonRemindDialog.CommonRemindListener() {
                @Override
                public void onConfirm() {
                    // The request continues only after confirmation; onCancel does not call the
                    // callback.
                    callback.onProcessEventSuccess(event);
                }

                @Override
                public void onCancel() {

                }
            });
            commonRemindDialog.show();
        }

    }

}
