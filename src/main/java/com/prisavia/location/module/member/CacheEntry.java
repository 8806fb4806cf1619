/*
 * Holds one record of level, tag, code and message, stamped with the time it was created.
 */
package com.prisavia.location.module.member;

public class CacheEntry {
    public int level;
    public String tag;
    public int code;
    public String message;
    public long timestamp;

    public CacheEntry(int level, String tag, int code, String message) {
        this.level = level;
        this.tag = tag;
        this.code = code;
        this.message = message;
        // Milliseconds since the epoch, taken at construction; because the field is public, it can
        // still be overwritten later.
        this.timestamp = System.currentTimeMillis();
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
