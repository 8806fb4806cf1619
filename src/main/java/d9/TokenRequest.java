package d9;

public class TokenRequest {
    public final String phone;

    public TokenRequest(String phone) {
        this.phone = phone;
    }
}
