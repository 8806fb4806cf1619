// Stand-in for TraceLocation of the AMap trace (map-matching) SDK (not served): one recorded point of a track.
package com.amap.api.trace;

public class TraceLocation {

    private double latitude;
    private double longitude;
    private long time;
    private float bearing;
    private float speed;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }
}
