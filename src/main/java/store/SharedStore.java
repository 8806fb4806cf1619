/*
 * Singleton wrapper over Android SharedPreferences that keeps each value type in its own private
 * file, named shared_store_ plus the type, so a key written with putInt is never seen by getString
 * or any other type's getter. Every call looks the file up again through the context from
 * AppContext. Writes use apply, which updates the in-memory values at once and writes to disk in
 * the background, so a read right after a put sees the new value.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppContext;

public class SharedStore {

    private static final SharedStore instance = new SharedStore();

    public static SharedStore get() {
        return instance;
    }

    /**
     * Alias for get; both return the same eagerly created instance.
     */
    public static SharedStore getInstance() {
        return get();
    }

    /**
     * Builds file names such as shared_store_int from the type word each getter and setter passes.
     */
    private static SharedPreferences prefs(String type) {
        return AppContext.getContext().getSharedPreferences("shared_store_" + type, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs("string").getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs("string").edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs("boolean").getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs("boolean").edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs("int").getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs("int").edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs("long").getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs("long").edit().putLong(key, value).apply();
    }
}
