package app.strings;

import android.os.Handler;

import com.prisavia.location.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

import app.analytics.AnalyticsManager;

import app.di.Strings;

public class LogUtil {

    public static Handler mainHandler;
    public static final boolean DEBUG = false;

    public static void logWithParams(String prefix, Map params) {
        StringBuilder message = new StringBuilder(prefix);
        if (params != null) {
            message.append(" ");
            JSONObject json = new JSONObject(params);
            message.append(json);
        }
        ToastUtils.show(message.toString(), 0);
    }

    public static void logDetailed(int statusCode, String operationType, int paramCount, String countryCode) {
        String prefix = Strings.decode("", "");
        final String prefix1 = Strings.decode("", "");
        final String prefix2 = Strings.decode("", "");
        final String prefix3 = Strings.decode("", "");
        StringBuilder message = new StringBuilder(prefix);
        message.append(statusCode)
                .append(prefix1).append(operationType)
                .append(prefix2).append(paramCount)
                .append(prefix3).append(countryCode)
                .append(Strings.decode("", ""));
        ToastUtils.show(message.toString(), 0);
    }

    public static void logMessage(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, Object> params) {
        AnalyticsManager.trackEvent(event, params);
    }

    public static void reportWithLevel(int paramCount, String operationType, int level, String stage) {
        String levelMsg = Strings.decode("", "");
        if (level == ServiceConfig.TYPE_1 || level == ServiceConfig.TYPE_4) {
            levelMsg = Strings.decode("", "");
        } else if (level == ServiceConfig.TYPE_3 || level == ServiceConfig.TYPE_2) {
            levelMsg = Strings.decode("", "");
        }
        AnalyticsManager.trackPayEvent(paramCount, operationType, stage, levelMsg);
    }

    public static void reportMessage(String message) {
        AnalyticsManager.trackEvent(message);
    }
}
