/*
 * Loads a private SharedPreferences file on a new thread for each call, so the disk read happens
 * off the caller's thread; the returned Future's get blocks until loading has finished.
 */
package loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class SharedPrefsLoader {

    public Future<SharedPreferences> load(Context context, String name) {
        FutureTask<SharedPreferences> task = new FutureTask<>(
                () -> context.getSharedPreferences(name, Context.MODE_PRIVATE));
        new Thread(task).start();
        return task;
    }
}
