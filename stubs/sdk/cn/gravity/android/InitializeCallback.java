// Stand-in for InitializeCallback of the Gravity Engine analytics SDK (not served).
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject response, JSONObject body);

    void onFailed(String code, JSONObject msg);
}
