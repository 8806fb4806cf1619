// Stand-in for PayRequest of the payment library (not served): an Alipay in-app payment request.
package alipay;

public class PayRequest {

    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
