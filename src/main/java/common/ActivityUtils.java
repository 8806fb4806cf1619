/*
 * Tracks live activities in order of their last creation or resume so the most recent one can be
 * fetched from anywhere. init registers the lifecycle callbacks on the application and must run
 * before getTopActivity can return anything; current and getCurrentActivity return the same
 * result.
 */
package common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /**
     * Ordered from oldest to newest, so the last element is the top; each activity appears at most
     * once and is dropped when destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    private static void moveToTop(Activity activity) {
        // Removing first keeps one entry per activity: a resumed activity that is already listed
        // moves to the end instead of being added twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity current() {
        return getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }
}
