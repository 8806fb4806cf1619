/*
 * Response body carrying a list of strings named failList.
 */
package app.session;

import java.util.List;

public class ItemsResponse {
    public List<String> failList;

    public List<String> getFailList() {
        return failList;
    }
}
