/*
 * One point of a track, holding coordinates, time, bearing, speed, address and a type that starts
 * at 2. setTime and setType are the only setters, and setType returns the point so calls can be
 * chained.
 */
package model;

public class TrackPoint {
    public double latitude;
    public double longitude;
    public long time;
    public float bearing;
    public float speed;
    public String address;
    public int type = 2;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public TrackPoint setType(int type) {
        this.type = type;
        return this;
    }
}
