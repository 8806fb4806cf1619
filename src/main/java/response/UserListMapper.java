/*
 * Turns a possibly null UserInfo list into a new mutable ArrayList: an empty one for null,
 * otherwise a shallow copy.
 */
package response;

import com.prisavia.location.data.api.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListMapper {

    public static List<UserInfo> toList(List<UserInfo> users) {
        return users == null ? new ArrayList<>() : new ArrayList<>(users);
    }
}
