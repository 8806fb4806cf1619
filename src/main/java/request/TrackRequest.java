/*
 * Immutable query for one friend's track between a start time and an end time, each a long.
 */
package request;

public class TrackRequest {
    public final long startTime;
    public final long endTime;
    public final String friendId;

    public TrackRequest(long startTime, long endTime, String friendId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.friendId = friendId;
    }
}
