/*
 * Immutable pair of a user id and an account string, both fixed at construction.
 */
package request;

public class FetchConfigRequest {
    public final String userId;
    public final String account;

    public FetchConfigRequest(String userId, String account) {
        this.userId = userId;
        this.account = account;
    }
}
