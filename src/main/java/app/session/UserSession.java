package app.session;

import com.google.gson.annotations.SerializedName;

public class UserSession {

    @SerializedName("userId")
    public String userId;
    @SerializedName("level")
    public int level;
    @SerializedName("startTimestamp")
    public long startTimestamp;
    @SerializedName("endTimestamp")
    public long endTimestamp;
    @SerializedName("serverTimestamp")
    public long serverTimestamp;
    @SerializedName("expired")
    public boolean expired;
    @SerializedName("permanent")
    public boolean permanent;
    @SerializedName("deviceId")
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public int getLevel() {
        return level;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPermanent() {
        return permanent;
    }
}
