/*
 * Thin wrappers over android.util.Log at error level; errorFormat formats with the default locale
 * and throws if the format and its arguments do not match.
 */
package logging;

import android.util.Log;

public class AppLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
