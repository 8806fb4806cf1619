/*
 * Plain data holder pairing an integer type with a string value.
 */
package app.session;

public class ServiceInfo {
    public int type;
    public String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
