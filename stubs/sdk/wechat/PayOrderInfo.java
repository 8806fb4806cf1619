// Stand-in for PayOrderInfo of the payment library (not served): a WeChat Pay in-app payment request.
package wechat;

public class PayOrderInfo {

    private String appId;
    private String nonceStr;
    private String timeStamp;
    private String packageName;
    private String sign;
    private String signType;
    private String partnerId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
