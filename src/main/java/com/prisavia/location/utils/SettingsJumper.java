/*
 * Opens an external screen chosen by BrandUtil's brand code and falls back to this app's own
 * details screen. jumpByBrand dispatches to one helper per handled code. Each helper calls
 * startSettingsIntent with a fixed package plus either a component class or null, which selects
 * the package's launch intent. The multi-step helpers try several targets in order and move on
 * when startActivity throws. Any exception that escapes a helper, and any unhandled code, is
 * caught in jumpByBrand, which then calls openAppDetailsSettings.
 */
package com.prisavia.location.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.di.Strings;

public class SettingsJumper {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and builds the data Uri from a scheme string and this app's
     * package name. It is jumpByBrand's last resort and is called outside that method's try, so a
     * failure here reaches jumpByBrand's caller.
     */
    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Strings.a("",""));
        intent.setData(Uri.fromParts(Strings.a("",""), activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens the given component, or the package's launch intent when no class name is given.
     */
    public static void startSettingsIntent(
            Activity activity,
            String packageName,
            String className
    ) {
        Intent intent;
        // TextUtils.isEmpty treats null and an empty string alike, which is how helpers passing
        // null reach the launch-intent branch.
        if (TextUtils.isEmpty(className)) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, and startActivity then fails. That exception, like an
            // ActivityNotFoundException from an unmatched component, propagates to the caller.
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent();
            intent.setAction(Strings.a("",""));
            intent.setComponent(new ComponentName(packageName, className));
        }
        activity.startActivity(intent);
    }

    public static void jumpByBrand(Activity activity) {
        try {
            int brandCode = BrandUtil.getBrandCode();
            // Eight codes are handled here. 0 from an unmatched brand and codes 8 to 19 reach
            // default, whose thrown Exception is caught below just like a helper's failure.
            switch (brandCode) {
                case BrandUtil.BRAND_CODE_20:
                    jumpToBrandPageA(activity);
                    break;
                case BrandUtil.BRAND_CODE_7:
                    jumpToBrandPageE(activity);
                    break;
                case BrandUtil.BRAND_CODE_2:
                    jumpToBrandPageG(activity);
                    break;
                case BrandUtil.BRAND_CODE_5:
                    jumpToBrandPageB(activity);
                    break;
                case BrandUtil.BRAND_CODE_4:
                    jumpToBrandPageC(activity);
                    break;
                case BrandUtil.BRAND_CODE_6:
                    jumpToBrandPageD(activity);
                    break;
                case BrandUtil.BRAND_CODE_3:
                    jumpToBrandPageF(activity);
                    break;
                case BrandUtil.BRAND_CODE_1:
                    jumpWithFallbacks(activity);
                    break;
                default:
                    throw new Exception(Strings.a("","") + brandCode);
            }
        } catch (Exception e) {
            // This catch takes both the checked Exceptions from the multi-step helpers and the
            // runtime failures of the single-target ones, so every failure ends at the app details
            // screen.
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    /**
     * Single component target with no fallback of its own; a failure goes straight to
     * jumpByBrand's catch. Helpers B and G follow the same pattern.
     */
    public static void jumpToBrandPageA(Activity activity) {
        startSettingsIntent(
                activity,
                Strings.a("",""),
                Strings.a("","")
        );
    }

    public static void jumpToBrandPageB(Activity activity) {
        startSettingsIntent(
                activity,
                Strings.a("",""),
                Strings.a("","")
        );
    }

    /**
     * Tries the launch intents of four packages in turn and prints each failure. It throws only
     * when all four fail, which sends jumpByBrand to the app details screen.
     */
    public static void jumpToBrandPageC(Activity activity) throws Exception {
        try {
            startSettingsIntent(
                    activity,
                    Strings.a("",""),
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startSettingsIntent(
                        activity,
                        Strings.a("",""),
                        null
                );
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    startSettingsIntent(
                            activity,
                            Strings.a("",""),
                            null
                    );
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        startSettingsIntent(
                                activity,
                                Strings.a("",""),
                                null
                        );
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        throw new Exception(Strings.a("",""));
                    }
                }
            }
        }
    }

    /**
     * Tries one component first, then the launch intents of two packages, and throws only after
     * all three fail.
     */
    public static void jumpToBrandPageD(Activity activity) throws Exception {
        try {
            startSettingsIntent(
                    activity,
                    Strings.a("",""),
                    Strings.a("","")
            );
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startSettingsIntent(
                        activity,
                        Strings.a("",""),
                        null
                );
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    startSettingsIntent(
                            activity,
                            Strings.a("",""),
                            null
                    );
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw new Exception(Strings.a("",""));
                }
            }
        }
    }

    /**
     * A single launch-intent target with no fallback.
     */
    public static void jumpToBrandPageE(Activity activity) {
        startSettingsIntent(
                activity,
                Strings.a("",""),
                null
        );
    }

    /**
     * Declares throws Exception but makes one attempt, so a failure propagates just as it does
     * from the helpers that don't declare it.
     */
    public static void jumpToBrandPageF(Activity activity) throws Exception {
        startSettingsIntent(
                activity,
                Strings.a("",""),
                null
        );
    }

    public static void jumpToBrandPageG(Activity activity) {
        startSettingsIntent(
                activity,
                Strings.a("",""),
                Strings.a("","")
        );
    }

    /**
     * Tries four components in turn and stops at the first startActivity that does not throw. The
     * final Exception is thrown only after all four fail.
     */
    public static void jumpWithFallbacks(Activity activity) throws Exception {
        try {
            startSettingsIntent(
                    activity,
                    Strings.a("",""),
                    Strings.a("","")
            );
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                startSettingsIntent(
                        activity,
                        Strings.a("",""),
                        Strings.a("","")
                );
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    startSettingsIntent(
                            activity,
                            Strings.a("",""),
                            Strings.a("","")
                    );
                } catch (Exception e3) {
                    e3.printStackTrace();

                    try {
                        startSettingsIntent(
                                activity,
                                Strings.a("",""),
                                Strings.a("","")
                        );
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        throw new Exception(Strings.a("",""));
                    }
                }
            }
        }
    }
}
