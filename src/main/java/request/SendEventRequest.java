/*
 * Immutable request body holding one client id string.
 */
package request;

public class SendEventRequest {
    public final String clientId;

    public SendEventRequest(String clientId) {
        this.clientId = clientId;
    }
}
