/*
 * Turns the device's reported brand into a small integer code that SettingsJumper switches on to
 * pick which external screen to open. getBrandCode compares Build.BRAND, ignoring case, against a
 * fixed chain of Strings.a values and returns the code of the first match, or 0 when nothing
 * matches. The codes are compile-time int constants, so they can serve as switch case labels.
 */
package com.prisavia.location.utils;

import android.os.Build;

import app.di.Strings;

public class BrandUtil {

    /**
     * Codes run from 1 to 20 with no gaps or repeats, declared out of numeric order.
     * SettingsJumper.jumpByBrand has cases only for 1 to 7 and 20; the others reach its default
     * branch.
     */
    public static final int BRAND_CODE_20 = 20;
    public static final int BRAND_CODE_7 = 7;
    public static final int BRAND_CODE_6 = 6;
    public static final int BRAND_CODE_5 = 5;
    public static final int BRAND_CODE_4 = 4;
    public static final int BRAND_CODE_2 = 2;
    public static final int BRAND_CODE_3 = 3;
    public static final int BRAND_CODE_12 = 12;
    public static final int BRAND_CODE_11 = 11;
    public static final int BRAND_CODE_1 = 1;
    public static final int BRAND_CODE_10 = 10;
    public static final int BRAND_CODE_9 = 9;
    public static final int BRAND_CODE_8 = 8;
    public static final int BRAND_CODE_17 = 17;
    public static final int BRAND_CODE_16 = 16;
    public static final int BRAND_CODE_15 = 15;
    public static final int BRAND_CODE_14 = 14;
    public static final int BRAND_CODE_13 = 13;
    public static final int BRAND_CODE_18 = 18;
    public static final int BRAND_CODE_19 = 19;


    /**
     * Maps {@link Build#BRAND} to a brand code, or 0 when the brand is not known.
     */
    public static int getBrandCode() {
        // Build.BRAND is read once, and equalsIgnoreCase makes a match independent of the letter
        // case the device reports.
        final String brand = Build.BRAND;
        // Branches are tried top to bottom and the first match returns. The first two branches
        // both map to BRAND_CODE_1, so two brand strings share one code.
        if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_1;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_1;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_2;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_3;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_4;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_5;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_6;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_7;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_8;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_9;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_10;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_11;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_12;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_13;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_14;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_15;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_16;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_17;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_18;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_19;
        } else if (brand.equalsIgnoreCase(Strings.a("",""))) {
            return BRAND_CODE_20;
        }
        // 0 equals none of the constants, so jumpByBrand treats an unmatched brand like an
        // unhandled code and falls back to the app details screen.
        return 0;
    }
}
