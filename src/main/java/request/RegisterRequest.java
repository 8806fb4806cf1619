/*
 * Immutable pair of a token and an access code string, both fixed when constructed.
 */
package request;

public class RegisterRequest {
    public final String token;
    public final String accessCode;

    public RegisterRequest(String token, String accessCode) {
        this.token = token;
        this.accessCode = accessCode;
    }
}
