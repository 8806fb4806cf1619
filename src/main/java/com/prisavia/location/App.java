/*
 * Application entry point. After the base class has injected it, onCreate stores the singleton
 * instance and sets up the app context and activity utilities. It runs the SDK setup in init only
 * once privacy has been agreed.
 */
package com.prisavia.location;

import app.analytics.AnalyticsManager;
import app.analytics.AnalyticsHelper;
import app.channel.AppChannel;
import app.crash.CrashReportHelper;
import app.login.QuickLoginHelper;
import app.support.SupportHelper;

import com.prisavia.location.sdk.amap.AmapLocationManager;

import common.ActivityUtils;
import core.AppContext;

public class App extends Hilt_App {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance returns null until this point is reached.
        instance = this;
        AppContext.init(this);
        ActivityUtils.init(this);
        // Without agreement, none of the SDKs start at launch; init checks nothing itself, so any
        // caller of init runs the full sequence.
        if (AppChannel.isPrivacyAgreed()) {
            init();
        }
    }

    public void init() {
        AnalyticsManager.init(this);
        AnalyticsHelper.init(this);
        CrashReportHelper.initCrashReport(this);
        SupportHelper.init(this);
        QuickLoginHelper.initQuickLogin(this);
        AmapLocationManager.startIfConsented(this);
    }
}
