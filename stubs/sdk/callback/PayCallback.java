// Stand-in for PayCallback of the payment library (not served).
package callback;

public interface PayCallback {
    void onSuccess(String channel);

    void onFail(int code, String errorMsg);

    void onCancel();

    void onError(int code, String errorMsg);
}
