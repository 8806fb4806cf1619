/*
 * Response body holding a list of config items, each pairing an int type with a ConfigMap of
 * values.
 */
package app.session;

import java.util.List;

public class ConfigResponse {
    public List<ConfigItem> items;

    public List<ConfigItem> getItems() {
        return items;
    }

    public static class ConfigItem {
        public int type;
        public ConfigMap values;

        public int getType() {
            return type;
        }

        public ConfigMap getValues() {
            return values;
        }
    }
}
