/*
 * Immutable bundle of a TrackPoint list, a LatLng list and a fallback flag, kept exactly as passed
 * to the constructor.
 */
package trackdata;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import model.TrackPoint;

public class TrackResult {
    public final List<TrackPoint> points;
    public final List<LatLng> latLngs;
    public final boolean fallback;

    public TrackResult(List<TrackPoint> points, List<LatLng> latLngs, boolean fallback) {
        this.points = points;
        this.latLngs = latLngs;
        this.fallback = fallback;
    }
}
