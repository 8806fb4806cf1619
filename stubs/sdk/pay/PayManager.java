// Stand-in for PayManager of the payment library (not served), standing for the WeChat Pay / Alipay apps:
// no payment is ever made here, every request answers as cancelled through the callback passed.
package pay;

import android.app.Activity;

import callback.PayCallback;

public class PayManager {

    public static void pay(Object request, Activity activity, PayCallback callback) {
        callback.onCancel();
    }
}
