/*
 * Response body with a list of MemberProduct and a list of PaymentWay; both getters return the
 * fields unchanged, so either may be null.
 */
package response;

import java.util.List;

import bean.MemberProduct;
import bean.PaymentWay;

public class ProductsResponse {
    public List<MemberProduct> products;
    public List<PaymentWay> payWays;

    public List<MemberProduct> getProducts() {
        return products;
    }

    public List<PaymentWay> getPayWays() {
        return payWays;
    }
}
