package store;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppContext;

public class SharedStore {

    private static volatile SharedStore instance;

    private final SharedPreferences strings;
    private final SharedPreferences booleans;
    private final SharedPreferences ints;
    private final SharedPreferences longs;

    private SharedStore(Context context) {
        strings = context.getSharedPreferences("shared_store_string", Context.MODE_PRIVATE);
        booleans = context.getSharedPreferences("shared_store_boolean", Context.MODE_PRIVATE);
        ints = context.getSharedPreferences("shared_store_int", Context.MODE_PRIVATE);
        longs = context.getSharedPreferences("shared_store_long", Context.MODE_PRIVATE);
    }

    public static SharedStore get() {
        if (instance == null) {
            synchronized (SharedStore.class) {
                if (instance == null) {
                    instance = new SharedStore(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static SharedStore getInstance() {
        return get();
    }

    public String getString(String key, String defValue) {
        return strings.getString(key, defValue);
    }

    public void putString(String key, String value) {
        strings.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return booleans.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        booleans.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return ints.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        ints.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return longs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        longs.edit().putLong(key, value).apply();
    }
}
