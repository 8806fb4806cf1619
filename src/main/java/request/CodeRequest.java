/*
 * Immutable request body carrying only a phone number, set once at construction.
 */
package request;

public class CodeRequest {
    public final String phone;

    public CodeRequest(String phone) {
        this.phone = phone;
    }
}
