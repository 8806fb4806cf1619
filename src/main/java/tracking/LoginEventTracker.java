/*
 * Logs an event through LogUtil with a single parameter that TrackingUtils.params builds from a
 * key and an int value; trackEvent and trackPayEvent both hand their arguments to track unchanged.
 */
package tracking;

import com.prisavia.location.utils.TrackingUtils;

import app.strings.LogUtil;

public class LoginEventTracker {

    public static void track(int value, String key, String event) {
        LogUtil.logEvent(event, TrackingUtils.params(key, value));
    }

    public static void trackEvent(int value, String key, String event) {
        track(value, key, event);
    }

    public static void trackPayEvent(int value, String key, String event) {
        track(value, key, event);
    }
}
