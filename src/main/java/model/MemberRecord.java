/*
 * Holds one string value, exposed through a getter.
 */
package model;

public class MemberRecord {
    public String value;

    public String getValue() {
        return value;
    }
}
