/*
 * Immutable request body carrying only a phone number string.
 */
package request;

public class TokenRequest {
    public final String phone;

    public TokenRequest(String phone) {
        this.phone = phone;
    }
}
