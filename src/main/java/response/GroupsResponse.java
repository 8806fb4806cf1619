/*
 * Response body holding a list of DealItem; getList returns the field as is, possibly null.
 */
package response;

import java.util.List;

import model.DealItem;

public class GroupsResponse {
    public List<DealItem> list;

    public List<DealItem> getList() {
        return list;
    }
}
