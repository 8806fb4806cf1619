// Stand-in for GravityEngineSDK of the Gravity Engine analytics SDK (not served): a plain stand-in that sends
// nothing. initialize reports success, logout calls back, the client id is one of its own making, a random
// UUID kept for the process, and each tracked event is written to the Android log, one line with its properties.
package cn.gravity.android;

import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class GravityEngineSDK {

    private static final GravityEngineSDK INSTANCE = new GravityEngineSDK();
    private static final String CLIENT_ID = UUID.randomUUID().toString();

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return INSTANCE;
    }

    public void initialize(String accessToken, String clientId, String clientName, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        callback.onSuccess(new JSONObject(), new JSONObject());
    }

    public String getCurrentClientId() {
        return CLIENT_ID;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("GravityEngine", "track " + eventName + " " + properties);
    }

    public void trackPayEvent(int amount, String currency, String orderId, String payItem, String payMethod) {
    }

    public void timeEvent(String eventName) {
    }

    public void login(String userId) {
    }

    public void logout(Runnable callback) {
        callback.run();
    }
}
