/*
 * Response body holding a list of MemberRecord; getList returns the field as is, possibly null.
 */
package response;

import java.util.List;

import model.MemberRecord;

public class MembersResponse {
    public List<MemberRecord> list;

    public List<MemberRecord> getList() {
        return list;
    }
}
