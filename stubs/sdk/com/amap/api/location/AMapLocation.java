// Stand-in for AMapLocation of the AMap location SDK (not served): a platform Location with AMap's error code
// (0 = a fix) and an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
    }

    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        // Always empty here, whereas the SDK fills in the address it looked up for the fix.
        return "";
    }
}
