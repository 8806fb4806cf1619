/*
 * Response body carrying a token string and a secret string.
 */
package app.session;

public class LoginResponse {
    public String token;
    public String secret;

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
