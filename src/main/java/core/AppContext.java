/*
 * Holds the Application in a static field for code without a context; until init runs, all three
 * getters return null, and after it they all return the same object.
 */
package core;

import android.app.Application;
import android.content.Context;

public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context get() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
