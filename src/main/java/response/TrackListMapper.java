/*
 * Turns a possibly null TrackPoint list into a new mutable ArrayList: an empty one for null,
 * otherwise a shallow copy.
 */
package response;

import java.util.ArrayList;
import java.util.List;

import model.TrackPoint;

public class TrackListMapper {

    public static List<TrackPoint> toList(List<TrackPoint> points) {
        return points == null ? new ArrayList<>() : new ArrayList<>(points);
    }
}
