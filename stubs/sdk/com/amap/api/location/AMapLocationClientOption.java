// Stand-in for AMapLocationClientOption of the AMap location SDK (not served): the reporting interval.
package com.amap.api.location;

public class AMapLocationClientOption {

    private long interval = 2000L;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
