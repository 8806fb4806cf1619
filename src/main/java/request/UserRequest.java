/*
 * Immutable request about one friend id; each constructor sets at most one of blocked or remark
 * and leaves the other null, so a request carries no more than one optional change.
 */
package request;

public class UserRequest {
    public final String friendId;
    /**
     * Boxed so that null can mean the flag was not given.
     */
    public final Boolean blocked;
    public final String remark;

    public UserRequest(String friendId) {
        this.friendId = friendId;
        this.blocked = null;
        this.remark = null;
    }

    public UserRequest(String friendId, boolean blocked) {
        this.friendId = friendId;
        this.blocked = blocked;
        this.remark = null;
    }

    public UserRequest(String friendId, String remark) {
        this.friendId = friendId;
        this.blocked = null;
        this.remark = remark;
    }
}
