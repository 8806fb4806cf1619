/*
 * Immutable location report: latitude and longitude as doubles, an address string, and speed and
 * bearing as floats, all set at construction.
 */
package request;

public class LocationRequest {
    public final double latitude;
    public final double longitude;
    public final String address;
    public final float speed;
    public final float bearing;

    public LocationRequest(double latitude, double longitude, String address, float speed, float bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.speed = speed;
        this.bearing = bearing;
    }
}
