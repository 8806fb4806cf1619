/*
 * Returns LocationViewModel's fully qualified class name as a string key.
 */
package app.location;

import com.prisavia.location.module.location.LocationViewModel;

public final class LocationKey {
    private LocationKey() {
    }

    public static String provideKey() {
        return LocationViewModel.class.getName();
    }
}
