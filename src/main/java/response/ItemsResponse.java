/*
 * Response body holding a list of MessageSummary; getList returns the field as is, possibly null.
 */
package response;

import java.util.List;

import model.MessageSummary;

public class ItemsResponse {
    public List<MessageSummary> list;

    public List<MessageSummary> getList() {
        return list;
    }
}
