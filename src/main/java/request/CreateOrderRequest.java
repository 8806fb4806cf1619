/*
 * Immutable request body naming one product by its long id.
 */
package request;

public class CreateOrderRequest {
    public final long productId;

    public CreateOrderRequest(long productId) {
        this.productId = productId;
    }
}
