// Stands in for the app's backend server: the records it keeps in memory (users, friends, requests, contacts,
// help messages, messages, products, orders, memberships). Tests read them through Backend's lookup methods.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Model {

    public static class User {
        public String id, phone;
        public long createdAt;
        public Point location;
        public boolean freeClaimed;
        public final List<Point> points = new ArrayList<>();
        public final Map<String, Friend> friends = new LinkedHashMap<>();
        public final List<Contact> contacts = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    /** One side of a friendship: how the owner of the map sees that friend. */
    public static class Friend {
        public String userId, remark;
        public long since;
        /** The owner hides their location from this friend (blockedHim for the owner, blockedMe for the friend). */
        public boolean hidden;
    }

    public static class Point {
        public double latitude, longitude;
        public String address;
        public float speed, bearing;
        public long time;
    }

    public static class Contact {
        public String name, phone;
        public boolean selected;
    }

    public static class FriendRequest {
        public static final int PENDING = 1, ACCEPTED = 2, REJECTED = 3;
        public int id, status;
        public String fromUserId, toUserId;
        public long time;
    }

    public static class HelpMessage {
        public String fromUserId, fromPhone, toPhone, text;
        public boolean delivered;
        public long time;
    }

    public static class Message {
        public String title, content, link;
        public long time;
    }

    /** code is the number of days times 100; 3660000 is the lifetime product. */
    public static class Product {
        public final int id, code, category, kind;
        public final String name, price;

        Product(int id, int code, String name, String price, int category, int kind) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.price = price;
            this.category = category;
            this.kind = kind;
        }
    }

    public static class Order {
        /** ownerKey is "user:ID" when ordered signed in, "device:KEY" when ordered signed out. */
        public String orderId, ownerKey, amount, payload;
        public int productId, payWay;
        public long createdAt, paidAt;
        public boolean paid;
    }

    public static class Membership {
        public int level;
        public long start, end;
        public boolean permanent;

        public boolean isActive(long now) {
            return permanent || end > now;
        }
    }
}
