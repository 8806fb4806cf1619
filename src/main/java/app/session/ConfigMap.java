/*
 * String-keyed map of untyped values, with readers that convert an entry to a String or a Boolean
 * and return null for an absent key or a null value.
 */
package app.session;

import java.util.HashMap;

public class ConfigMap extends HashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Values that are not Booleans are parsed as text, so "TRUE" gives true and 1 gives false.
        return value == null ? null : Boolean.valueOf(String.valueOf(value));
    }
}
