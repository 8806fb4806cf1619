/*
 * Message record with title, content, link and time, written through public fields and read
 * through getters.
 */
package model;

public class MessageSummary {
    public String title;
    public String content;
    public String link;
    public long time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public long getTime() {
        return time;
    }
}
