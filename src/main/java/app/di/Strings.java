/*
 * Every method returns its value argument unchanged and never reads key, so each call yields
 * exactly the string passed in.
 */
package app.di;

public class Strings {

    public static String get(String value, String key) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }

    public static String a(String value, String key) {
        return value;
    }

    public static String decrypt(String value, String key) {
        return value;
    }
}
