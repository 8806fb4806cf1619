/*
 * Immutable request body naming one order by its string id.
 */
package request;

public class OrderRequest {
    public final String orderId;

    public OrderRequest(String orderId) {
        this.orderId = orderId;
    }
}
