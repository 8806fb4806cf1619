/*
 * Immutable snapshot of a membership: level, end timestamp, and the expired and permanent flags.
 * The flags are stored as given and never derived from the timestamp, so callers must keep them
 * consistent.
 */
package model;

public class MemberInfo {
    public final int level;
    public final long endTimestamp;
    public final boolean expired;
    public final boolean permanent;

    public MemberInfo(int level, long endTimestamp, boolean expired, boolean permanent) {
        this.level = level;
        this.endTimestamp = endTimestamp;
        this.expired = expired;
        this.permanent = permanent;
    }

    public int getLevel() {
        return level;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPermanent() {
        return permanent;
    }
}
