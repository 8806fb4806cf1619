/*
 * getKey first puts entryPoint into the map under key, then returns prefix, key, suffix and
 * entryPoint joined, e.g. prefix a, key k, suffix _ and 3 give ak_3.
 */
package util;

import java.util.Map;

public class ParamKeys {

    public static String getKey(int entryPoint, Map<String, Object> params, String key, String prefix, String suffix) {
        params.put(key, entryPoint);
        return prefix + key + suffix + entryPoint;
    }
}
