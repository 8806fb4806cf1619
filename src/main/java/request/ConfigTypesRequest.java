/*
 * Immutable holder for an int array of types; the array reference is kept as passed, not copied.
 */
package request;

public class ConfigTypesRequest {
    public final int[] types;

    public ConfigTypesRequest(int[] types) {
        this.types = types;
    }
}
