/*
 * Runs continuous location updates through the AMap location SDK, keeps the latest successful fix,
 * and passes each fix to registered listeners and to an uploader taken from the Hilt graph through
 * LocationEntryPoint. start uses an atomic flag so that repeat calls do nothing while a start is
 * in effect, and it passes the privacy flags to the SDK before building the client. When the
 * permissions are already held, location runs in background mode with the ongoing notification
 * from buildNotification, so updates continue with the screen off. restartLocation either
 * re-enables the existing client or falls back to start. The client, last fix and listener list
 * are static state shared by every caller.
 */
package com.prisavia.location.sdk.amap;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.module.splash.SplashActivity;
import com.prisavia.location.utils.LocationUploader;
import com.prisavia.location.utils.PermissionUtil;
import com.zhuiji.position.R;

import app.di.Strings;

import app.channel.AppChannel;

import core.AppContext;
import core.PrivacyConsent;

import androidx.annotation.NonNull;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.app.NotificationCompat;

import logging.AppLog;

import permission.PermissionChecker;

import dagger.hilt.components.SingletonComponent;

public class AmapLocationManager {
    
    public static final int NOTIFICATION_ID = 340;
    /**
     * Set by the compareAndSet in start and cleared only when start throws; restartLocation reads
     * it to choose between reusing locationClient and calling start.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static final String TAG = Strings.decode("", "");

    public static final String SETTINGS_KEY = Strings.decode("", "");

    public static final String CHANNEL_ID = Strings.decode("", "");

    public static final String CHANNEL_NAME = Strings.decode("", "");

    /**
     * Listeners are called in insertion order on each successful fix, and nothing filters
     * duplicates, so a listener added twice is called twice.
     */
    public static final ArrayList<AmapLocationListener> listeners = new ArrayList<>();

    public static void addListener(AmapLocationListener listener) {
        listeners.add(listener);
    }
    /**
     * On API 26 and above the high-importance channel is registered first, because a notification
     * posted to a channel that doesn't exist is not shown on those versions. Tapping the
     * notification opens SplashActivity in a new task, and the fixed request code 12344 with
     * FLAG_UPDATE_CURRENT makes repeated calls update the same PendingIntent instead of creating
     * new ones.
     */
    public static Notification buildNotification(Application context) {
        // 使用android.app.NotificationManager来处理通知渠道
        NotificationManager notificationManager = 
                (NotificationManager) context.getSystemService(Strings.decode("", ""));
        
        // 创建通知渠道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel);
        }
        
        // 构建前台服务通知
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.location_notification_title))
                .setContentText(context.getString(R.string.location_notification_content))
                .setSmallIcon(R.drawable.icon_location_notification_small)
                .setContentIntent(PendingIntent.getActivity(
                        context,
                        12344,
                        new Intent(context, SplashActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setSilent(true)
                .setAutoCancel(false)
                .build();

        return notification;
    }

    /**
     * Assigned only inside start; restartLocation dereferences it whenever the started flag is
     * true.
     */
    @SuppressLint("StaticFieldLeak")
    public static AMapLocationClient locationClient;
    /**
     * Updated only for non-null fixes with error code 0, so it keeps the previous good fix through
     * errors and stays null until the first success.
     */
    public static AMapLocation lastLocation;
    public static AMapLocation getLastLocation() {
        return lastLocation;
    }

    public static void startIfConsented(Application context) {
        if (PrivacyConsent.hasConsented(context)) {
            start(context);
        }
    }

    /**
     * Requests a fix every 5000 ms. If the permissions are missing, the client is still built and
     * the flag stays true but location is not started, so a later restartLocation takes the reuse
     * branch and starts it directly. Any exception clears the flag so that start can run again.
     */
    public static void start(Application context) {
        if (started.compareAndSet(false, true)) {
            LocationEntryPoint entryPoint = EntryPointAccessors.fromApplication(context, LocationEntryPoint.class);
            LocationUploader uploader = entryPoint.getUploader();
            try {
                // set it before the trigger getting location
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, AppChannel.isPrivacyAgreed());
                locationClient = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setInterval(5000L); // 5秒定位一次
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(location -> handleLocation(uploader, location));
                if (PermissionChecker.hasPermission(PermissionUtil.getPermissions())) {
                    // 启动定位
                    locationClient.startLocation();
                    // 启用后台定位模式，允许熄屏时继续定位
                    locationClient.enableBackgroundLocation(NOTIFICATION_ID, buildNotification(context));
                }
            } catch (Exception e) {
                // Clearing the flag lets a later start or restartLocation retry from scratch.
                started.set(false);
                AppLog.error(TAG, Strings.decode("", ""), e);
            }
        }
    }

    /**
     * Listeners only see non-null fixes with error code 0, but the uploader receives every
     * callback, including null and failed ones, so it must handle those itself.
     */
    public static void handleLocation(LocationUploader uploader, AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            lastLocation = location;
            Strings.decode("", "");
            location.toString();
            // notifies all registered listeners about the new location
            for (AmapLocationListener l : listeners) {
                l.onLocationChanged(location);
            }
        }
        uploader.onLocationChanged(location);
    }

    public static void removeListener(AmapLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * When already started, it calls startLocation and background mode again on the existing
     * client, taking the Application from AppContext. Otherwise it goes straight to start, without
     * the consent check that startIfConsented applies.
     */
    public static void restartLocation() {
        if (started.get()) {
            // 重新启动定位
            locationClient.startLocation();
            // 重新启用后台定位模式
            locationClient.enableBackgroundLocation(NOTIFICATION_ID, buildNotification(AppContext.getApplication()));
        } else {
            start(AppContext.getApplication());
        }
    }

    /**
     * Lets this static code fetch singletons from the Hilt SingletonComponent; start uses only
     * getUploader.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface LocationEntryPoint {
        LocationUploader getUploader();
        LocationRepository getLocationRepository();
    }

    /**
     * Called only with fixes that handleLocation has already checked to be non-null with error
     * code 0.
     */
    public interface AmapLocationListener {
        void onLocationChanged(@NonNull AMapLocation location);
    }
}
