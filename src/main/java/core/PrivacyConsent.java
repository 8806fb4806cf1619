/*
 * Returns the consent flag held by AppChannel; the context argument is not used.
 */
package core;

import android.content.Context;

import app.channel.AppChannel;

public class PrivacyConsent {

    public static boolean hasConsented(Context context) {
        return AppChannel.isPrivacyAgreed();
    }
}
