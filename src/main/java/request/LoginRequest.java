/*
 * Immutable pair of a phone string and a code string, fixed at construction.
 */
package request;

public class LoginRequest {
    public final String phone;
    public final String code;

    public LoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
