/*
 * Immutable pair of an order id string and an int pay-way value.
 */
package request;

public class SubmitOrderRequest {
    public final String orderId;
    public final int payWay;

    public SubmitOrderRequest(String orderId, int payWay) {
        this.orderId = orderId;
        this.payWay = payWay;
    }
}
