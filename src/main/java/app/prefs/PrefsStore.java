/*
 * Base for preference stores whose subclasses map a PrefKey to a PrefEntry; the constructor starts
 * loading the named SharedPreferences through SharedPrefsLoader, and get and put act on whatever
 * entry findEntry returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;

import loader.SharedPrefsLoader;

public abstract class PrefsStore {

    // 异步加载 SharedPreferences
    public SharedPrefsLoader loader;
    public Future<SharedPreferences> prefsFuture;

    public PrefsStore(Context context, String name) {
        loader = new SharedPrefsLoader();
        prefsFuture = loader.load(context, name);
        // init runs inside the base constructor, so a subclass's own field initializers have not
        // yet run when it is called.
        init();
    }

    public abstract void init();

    public abstract <T> PrefEntry<T> findEntry(PrefKey key);

    public <T> T get(PrefKey key) {
        PrefEntry<T> entry = findEntry(key);
        if (entry != null) {
            return (T) entry.getValue();
        }
        return null;
    }

    public <T> void put(PrefKey key, T data) {
        PrefEntry<T> entry = findEntry(key);
        if (entry != null) {
            entry.setValue(data);
        }
    }

}
