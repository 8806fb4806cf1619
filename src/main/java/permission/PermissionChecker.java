/*
 * Checks runtime permissions through the application context, so AppContext.init must already have
 * run.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import core.AppContext;

public class PermissionChecker {

    /**
     * Returns true as soon as any one permission is granted, and an empty argument list returns
     * false.
     */
    public static boolean hasPermission(String... permissions) {
        Context context = AppContext.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when every permission is granted, and an empty array returns true.
     */
    public static boolean hasAllPermissions(String[] permissions) {
        Context context = AppContext.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
