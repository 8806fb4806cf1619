// Stand-in for GEConfig of the Gravity Engine analytics SDK (not served).
package cn.gravity.android;

import android.content.Context;

public class GEConfig {

    public enum ModeEnum {
        NORMAL
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig();
    }

    public void setMode(ModeEnum mode) {
    }
}
