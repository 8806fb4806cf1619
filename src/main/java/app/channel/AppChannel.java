/*
 * Static helpers that expose fixed channel values, a release check based on the debuggable flag, a
 * privacy-consent flag kept in SharedStore, and device values read from system settings, network
 * interfaces and the default locale.
 */
package app.channel;

import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

import core.AppContext;
import store.SharedStore;

public class AppChannel {

    /**
     * Preference key shared by isPrivacyAgreed and setAgreed; reads return false until setAgreed
     * has stored a value.
     */
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String CHANNEL_NAME = "official";

    public static String getChannelName() {
        return CHANNEL_NAME;
    }

    public static String getChannel() {
        return getChannelName();
    }

    public static int getChannelType() {
        return 0;
    }

    public static int getType() {
        return getChannelType();
    }

    public static int getTgPlatform() {
        return 0;
    }

    public static int getAppId() {
        return 0;
    }

    public static boolean isRelease() {
        // Release means the FLAG_DEBUGGABLE bit is clear: a debuggable build has it set, so the
        // masked value is non-zero and this returns false.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isPrivacyAgreed() {
        return SharedStore.get().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        SharedStore.get().putBoolean(KEY_PRIVACY_AGREED, agreed);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAaid() {
        return "";
    }

    public static String getImei() {
        return "";
    }

    public static String getSimImei(int slot) {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static String getNIp() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first IPv4
            // address that is not loopback; IPv6 addresses are skipped, so a device with only IPv6
            // gets an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException is only logged, and the method then returns an empty string, the
            // same as when no address matches.
            e.printStackTrace();
        }
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getWifiName() {
        return "";
    }

    public static String getRegion() {
        // Locale.getCountry gives the region code of the default locale, which is empty when the
        // locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getSm() {
        return "";
    }
}
