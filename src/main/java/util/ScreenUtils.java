/*
 * Reads the system resources' display metrics: dpToPx multiplies by density, e.g. 10 dp at density
 * 2.0 gives 20 px, and getScreenWidth returns widthPixels.
 */
package util;

import android.content.res.Resources;

public class ScreenUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
