/*
 * Holds the string fields of an order: app id, partner id, nonce, timestamp, package name, sign
 * and sign type, each read through a getter and none with a setter.
 */
package bean;

public class OrderInfo {
    public String appId;
    public String partnerId;
    public String nonceStr;
    public String timeStamp;
    public String packageName;
    public String sign;
    public String signType;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }
}
