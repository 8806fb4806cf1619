/*
 * Sets up Bugly crash reporting. initCrashReport builds a UserStrategy whose crash callback
 * attaches no extra data. It initializes reporting with the fixed appId and debug mode off, then
 * marks the device as not a development device. Release channel builds also report Build.MODEL as
 * the device model.
 */
package app.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.di.Strings;

import com.tencent.bugly.crashreport.CrashReport;

import app.channel.AppChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import core.AppContext;

public class CrashReportHelper {
    public static final String appId = Strings.decode("", "");


    public static CrashReport.UserStrategy createUserStrategy(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            //这⾥可以上传额外的信息，如果不需要可直接返回空
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                // An empty map means crash reports carry no extra key-value data.
                return map;
            }
        });
        return strategy;
    }

    public static void initCrashReport(@NonNull Application application) {
        Context appContext = application.getApplicationContext();
        // The application context is used so the reporter holds no reference to a shorter-lived
        // context.
        CrashReport.initCrashReport(appContext, appId, false, createUserStrategy(appContext));
        CrashReport.setIsDevelopmentDevice(appContext, false);
        if (AppChannel.isRelease()) {
            // Only release channel builds set the device model explicitly.
            configureDeviceModel();
        }
    }

    public static void configureDeviceModel() {
        String deviceModel = Build.MODEL;
        CrashReport.setDeviceModel(AppContext.getContext(), deviceModel);
    }

}
