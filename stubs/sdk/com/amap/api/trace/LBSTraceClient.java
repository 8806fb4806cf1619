// Stand-in for LBSTraceClient of the AMap trace SDK (not served), standing for AMap's map-matching service:
// it hands back the points it was given, as LatLng, through TraceListener.onFinished, with the length of the line.
package com.amap.api.trace;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {

    public static final int TYPE_AMAP = 1;

    private static LBSTraceClient instance;

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    public void queryProcessedTrace(int lineID, List<TraceLocation> locations, int type, TraceListener listener) {
        List<LatLng> points = new ArrayList<>(locations.size());
        float[] step = new float[1];
        float distance = 0f;
        for (TraceLocation location : locations) {
            if (!points.isEmpty()) {
                LatLng last = points.get(points.size() - 1);
                Location.distanceBetween(last.latitude, last.longitude, location.getLatitude(), location.getLongitude(), step);
                distance += step[0];
            }
            points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        // Calls onFinished on the caller's thread before returning, ignores type, and always gives
        // a waiting time of 0, whereas the SDK answers later, after its service has matched the
        // track.
        listener.onFinished(lineID, points, Math.round(distance), 0);
    }
}
