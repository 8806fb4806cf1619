/*
 * Immutable request body carrying a single package name string.
 */
package request;

public class FlagRequest {
    public final String packageName;

    public FlagRequest(String packageName) {
        this.packageName = packageName;
    }
}
