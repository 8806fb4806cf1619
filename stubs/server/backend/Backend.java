// Stands in for the app's backend server: the in-memory state and the work of every backend call the app makes
// (paths as in app.api.FriendApi / UserApi / LocationApi), plus the lookup methods and markPaid that tests use.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import backend.Model.Contact;
import backend.Model.Friend;
import backend.Model.FriendRequest;
import backend.Model.HelpMessage;
import backend.Model.Membership;
import backend.Model.Message;
import backend.Model.Order;
import backend.Model.Point;
import backend.Model.Product;
import backend.Model.User;

/**
 * Every map and counter below is read and written only inside synchronized methods (call and the
 * public test methods), so one instance lock serialises all state changes. baseUrl is the
 * exception: it is volatile and is not written here.
 */
public class Backend {

    /**
     * Result codes carried by Fault inside the answer envelope. 400 reuses the HTTP number; the
     * others are codes specific to this app.
     */
    public static final int OK = 0, BAD_REQUEST = 400, ORDER_STALE = 1004, WRONG_CODE = 1005, LOGIN_INVALID = 1006,
            MEMBER_REQUIRED = 1007;
    public static final int NOT_REGISTERED = 1100, REQUEST_SENT = 1101, ALREADY_FRIENDS = 1102, ADD_SELF = 1103;
    public static final int CONTACT_LIMIT = 1200, CONTACT_EXISTS = 1201, HELP_FAILED = 1202;
    public static final int FREE_NOT_ELIGIBLE = 1300, ALREADY_MEMBER = 1301;

    /**
     * addContact refuses a new contact once a user already has this many.
     */
    public static final int MAX_CONTACTS = 5;
    /**
     * Length in days of the level-1 membership that claimFree grants.
     */
    public static final int FREE_DAYS = 3;
    /**
     * An SMS code stays valid for 300000 ms (5 minutes) after it is issued.
     */
    public static final long CODE_TTL = 5 * 60_000L;
    static final long DAY = 86_400_000L;
    /**
     * call returns this for a path that matches no case, once the sign-in checks pass. It is a
     * unique object, so no real answer can be mistaken for it.
     */
    static final Object NO_ROUTE = new Object();

    /**
     * Eleven digits starting with 1, such as 13800000000. SMS sign-in requires this format, and
     * deliverHelp uses it to decide whether a help message arrives.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * Looser format for emergency contacts: an optional leading + and then 3 to 20 digits.
     */
    private static final Pattern NUMBER = Pattern.compile("\\+?\\d{3,20}");

    /** Error answered inside the envelope: {code, message}. */
    public static class Fault extends RuntimeException {
        /**
         * One of the codes declared above, sent with the exception message.
         */
        public final int code;

        public Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Source of SMS codes, session secrets and every hex value built by hex().
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Maps a phone to {code, expiry in millis as a string}. Each phone holds one live code, and a
     * new request replaces the old one.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /**
     * The key is token + "\n" + accessCode and the value is the phone. call removes the entry on
     * first use, so each grant signs in once.
     */
    private final Map<String, String> carrierGrants = new HashMap<>();
    /**
     * Insertion order is signup order. byPhone returns the first match in that order, and config
     * type 5 counts these entries.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Maps a secret to a user id. Each sign-in adds a secret, none expire, and deleteUser removes
     * every secret of its user.
     */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    /**
     * Keys are "user:ID" for signed-in purchases and claims, and "device:KEY" for purchases made
     * while signed out.
     */
    private final Map<String, Membership> memberships = new HashMap<>();
    /**
     * Appended in id order. requestList walks the list backwards to answer newest first.
     */
    private final List<FriendRequest> requests = new ArrayList<>();
    private final List<HelpMessage> helpMessages = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> clientIds = new LinkedHashMap<>();
    /**
     * Maps an owner to {demo friend id, creation time, List<Point>}, built once by demo().
     */
    private final Map<String, Object[]> demos = new HashMap<>();
    private final Map<String, String> appFlags = new HashMap<>();
    /**
     * Counted before any check, so calls that fail or match no route are included.
     */
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int serviceType = 1;
    private List<Integer> payWays = Arrays.asList(3, 4, 1, 2);
    private final List<Product> products = Arrays.asList(new Product(1, 100, "1 day", "3.00", 1, 0),
            new Product(2, 700, "7 days", "12.00", 2, 0), new Product(3, 3100, "1 month", "28.00", 3, 0),
            new Product(4, 9200, "3 months", "68.00", 4, 0), new Product(5, 36600, "1 year", "168.00", 5, 1),
            new Product(6, 3660000, "Lifetime", "298.00", 6, 0));
    /**
     * These counters only grow, so ids are never reused. The first user is "U1001", the first
     * request 1, the first order "O<millis>-1" and the first demo friend "V1".
     */
    private int nextUser = 1001;
    private int nextRequest = 1;
    private int nextOrder = 1;
    private int nextDemo = 1;
    volatile String baseUrl = "http://127.0.0.1:18080/";

    /**
     * Dispatches in three tiers. Paths open to anyone are handled first. Next, a non-empty secret
     * must name a live session, or LOGIN_INVALID is thrown; an empty secret leaves me null, and
     * the caller is then keyed by deviceKey through owner. The second tier works signed in or
     * signed out; the third tier requires a user. Errors leave as Fault exceptions.
     */
    synchronized Object call(String path, String secret, String deviceKey, String appKey, JsonObject in) {
        // Read once, so every step of one call sees the same time.
        long now = System.currentTimeMillis();
        requestCounts.merge(path, 1, Integer::sum);
        switch (path) {
            case "user/sms-code": return requestSmsCode(str(in, "phone"), now);
            case "user/login": return login(str(in, "phone"), str(in, "code"), now);
            // The grant is consumed, so a second call with the same pair fails with WRONG_CODE. A
            // missing token or accessCode builds a key containing "null", which matches no issued
            // grant.
            case "user/quick-login": return signIn(require(carrierGrants.remove(str(in, "token") + "\n" + str(in, "accessCode")),
                    WRONG_CODE, "One-tap sign-in could not be verified"), now);
            case "service/info": return serviceInfo(str(in, "userId"), str(in, "account"));
            // Always a one-element list; the value is "" when no flag was set for the package.
            case "app/flag": return map("list", list(map("value", appFlags.getOrDefault(str(in, "packageName"), ""))));
            default: break;
        }
        // A secret with no session, or whose user was deleted, yields null at either lookup and so
        // fails here.
        User me = secret == null || secret.isEmpty() ? null
                : require(users.get(sessions.get(secret)), LOGIN_INVALID, "Your sign-in is no longer valid, please sign in again");
        String owner = me != null ? "user:" + me.id : "device:" + deviceKey;
        switch (path) {
            case "user/session": return session(me, deviceKey, now);
            case "config/list": return configs(me, deviceKey, in.get("types"), now);
            // The last client id sent for an owner replaces any earlier one.
            case "analytics/client-id": clientIds.put(owner, str(in, "clientId")); return map();
            case "friend/demo": return demoFriend(owner, me, now);
            case "track/demo": return demoTrack(owner, me, now).stream().map(Backend::pointJson).collect(Collectors.toList());
            case "member/products": return map("products", products.stream().map(p -> map("id", p.id, "code", p.code,
                    "name", p.name, "title", p.name + " membership", "price", p.price, "category", p.category,
                    "kind", p.kind)).collect(Collectors.toList()), "payWays", payWays());
            case "member/promotions": return map("promotions", promotionsFor(owner));
            // A missing productId reads as 0, which matches no product and so fails with
            // ORDER_STALE.
            case "order/create": return createOrder(owner, (int) num(in, "productId"), now);
            case "order/pay": return submitOrder(str(in, "orderId"), (int) num(in, "payWay"));
            // Answers only the paid boolean; an unknown order id throws ORDER_STALE.
            case "order/status": return order(str(in, "orderId")).paid;
            default: break;
        }
        require(me, LOGIN_INVALID, "Please sign in");
        switch (path) {
            case "user/cancel": deleteUser(me); return map();
            case "location/upload": return uploadLocation(me, in, now);
            case "contact/list": return map("items", me.contacts.stream().map(c -> map("name", c.name, "phone", c.phone,
                    "selected", c.selected)).collect(Collectors.toList()));
            case "contact/add": return addContact(me, str(in, "phone"));
            case "contact/delete": me.contacts.remove(contact(me, str(in, "phone"))); return map();
            case "contact/update": return updateContact(me, contact(me, str(in, "phone")), flag(in, "selected"));
            case "help/send-one": return sendHelp(me, findContact(me, str(in, "phone")), now);
            case "help/send-all": return sendHelpToAll(me, now);
            // Sends to the first selected contact. With none selected, c is null and sendHelp
            // throws HELP_FAILED.
            case "help/send-default": return sendHelp(me, me.contacts.stream().filter(c -> c.selected).findFirst().orElse(null), now);
            // friend/list answers the page directly, while request and message lists are wrapped
            // under "list".
            case "friend/list": return page(friendList(me), in);
            case "friend/request/list": return map("list", page(requestList(me), in));
            case "friend/request/accept": return acceptRequest(me, received(me, (int) num(in, "id")), now);
            case "friend/request/reject": return rejectRequest(received(me, (int) num(in, "id")));
            case "friend/request/send": return sendRequest(me, str(in, "phone"), now);
            case "friend/delete": unfriend(me, friend(me, str(in, "friendId"))); return map();
            // Sets the flag on the caller's own record of the friend. hiddenFrom(me, friend) then
            // turns true, so the friend stops seeing the caller's location and track.
            case "friend/block": friend(me, str(in, "friendId")).hidden = flag(in, "blocked"); return map();
            // A blank remark clears it to null.
            case "friend/remark": friend(me, str(in, "friendId")).remark = blankToNull(str(in, "remark")); return map();
            // Missing bounds read as 0, so a query without endTime matches no points.
            case "track/query": return queryTrack(me, deviceKey, str(in, "friendId"), num(in, "startTime"), num(in, "endTime"), now);
            case "message/list": return map("list", page(messageList(me), in));
            case "member/free": return claimFree(me, deviceKey, now);
            default: return NO_ROUTE;
        }
    }

    // ---------------------------------------------------------------- sign-in, sessions, config

    private Object requestSmsCode(String phone, long now) {
        // A null or badly formed phone becomes null so that require throws BAD_REQUEST.
        require(phone != null && PHONE.matcher(phone).matches() ? phone : null, BAD_REQUEST, "Invalid phone number");
        StringBuilder code = new StringBuilder();
        // 4 + nextInt(3) gives 4, 5 or 6 digits. Digits are appended as text, so a leading 0 is
        // kept.
        for (int i = 4 + random.nextInt(3); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone, new String[]{code.toString(), String.valueOf(now + CODE_TTL)});
        // Printing to stdout is the only delivery; tests read the code through lastSmsCode.
        System.out.println("[backend] SMS to " + phone + ": your sign-in code is " + code);
        return map();
    }

    private Object login(String phone, String code, long now) {
        String[] issued = phone == null ? null : smsCodes.get(phone);
        // The code is trimmed before comparing. The check passes while now <= expiry, and a wrong
        // guess leaves the code usable.
        if (issued == null || code == null || !issued[0].equals(code.trim()) || Long.parseLong(issued[1]) < now) {
            throw new Fault(WRONG_CODE, "Wrong verification code");
        }
        // Removed on success, so each code signs in once.
        smsCodes.remove(phone);
        return signIn(phone, now);
    }

    private Object signIn(String phone, long now) {
        // An existing phone signs in to the same user; an unknown phone registers a new one.
        User user = byPhone(phone);
        if (user == null) {
            user = new User();
            user.id = "U" + nextUser++;
            user.phone = phone;
            user.createdAt = now;
            users.put(user.id, user);
        }
        // 16 random bytes give a 32-character secret. Earlier secrets of the same user stay valid.
        String secret = hex(16);
        sessions.put(secret, user.id);
        // The token answered is the phone number itself.
        return map("token", user.phone, "secret", secret);
    }

    private Object session(User me, String deviceKey, long now) {
        Membership m = effectiveMembership(me, deviceKey);
        boolean active = m != null && m.isActive(now);
        // Without an active membership, level is 0 and expired is true. The start and end of an
        // expired record are still reported, and both are 0 when there is no record.
        return map("userId", me != null ? me.id : "", "level", active ? m.level : 0,
                "startTimestamp", m != null ? m.start : 0L, "endTimestamp", m != null ? m.end : 0L,
                "serverTimestamp", now, "expired", !active, "permanent", active && m.permanent,
                "deviceId", deviceId(deviceKey));
    }

    /**
     * Removes the user's sessions, its Friend entries in other users' lists and every request to
     * or from it. Orders, help messages, device-keyed records and messages already sent to others
     * stay in place.
     */
    private void deleteUser(User me) {
        users.remove(me.id);
        sessions.values().removeIf(me.id::equals);
        users.values().forEach(u -> u.friends.remove(me.id));
        requests.removeIf(r -> r.fromUserId.equals(me.id) || r.toUserId.equals(me.id));
        memberships.remove("user:" + me.id);
        demos.remove("user:" + me.id);
        clientIds.remove("user:" + me.id);
        System.out.println("[backend] account " + me.id + " (" + me.phone + ") cancelled");
    }

    /** The app reads every config value under its hidden key, which reads as "": each value is also sent under "". */
    private Object configs(User me, String deviceKey, JsonElement types, long now) {
        List<Object> items = new ArrayList<>();
        // An absent or non-array types value gives an empty items list.
        for (JsonElement t : types != null && types.isJsonArray() ? types.getAsJsonArray() : new com.google.gson.JsonArray()) {
            Map<String, Object> values;
            // Types other than 2, 4, 5 and 12 are skipped and do not appear in items.
            if (t.getAsInt() == 2) {
                // A signed-out caller is named by its device id, e.g. "share?inviter=D100001".
                String share = baseUrl + "share?inviter=" + (me != null ? me.id : deviceId(deviceKey));
                values = map("shareUrl", share, "", share);
            } else if (t.getAsInt() == 4) {
                values = map("primaryFlag", true, "enabled", false, "secondaryFlag", me != null, "", true);
            } else if (t.getAsInt() == 5) {
                String tip = "Enter the phone number your friend signed up with; " + users.size() + " people use this service";
                values = map("addFriendTip", tip, "", tip);
            } else if (t.getAsInt() == 12) {
                Membership m = effectiveMembership(me, deviceKey);
                // A signed-out caller with no active device membership gets true, although
                // member/free itself requires sign-in.
                boolean canClaim = (me == null || !me.freeClaimed) && (m == null || !m.isActive(now));
                values = map("freeMember", canClaim, "", canClaim);
            } else {
                continue;
            }
            items.add(map("type", t.getAsInt(), "values", values));
        }
        return map("items", items);
    }

    private Object serviceInfo(String userId, String account) {
        // Tries userId first, then the phone passed as account. With neither matching, the link
        // ends in "userId=".
        User user = users.containsKey(userId) ? users.get(userId) : byPhone(account);
        // Only type 2 selects the second path; any other value, including 0 and 3, gives
        // service/chat.
        return map("type", serviceType, "value", baseUrl + (serviceType == 2 ? "service/wechat" : "service/chat")
                + "?userId=" + (user != null ? user.id : ""));
    }

    // ---------------------------------------------------------------- locations, tracks, demo friend

    private Object uploadLocation(User me, JsonObject in, long now) {
        // Missing numbers read as 0. Each upload replaces the last location and is also kept in
        // points for track/query.
        Point p = new Point();
        p.latitude = num(in, "latitude");
        p.longitude = num(in, "longitude");
        p.address = str(in, "address");
        p.speed = (float) num(in, "speed");
        p.bearing = (float) num(in, "bearing");
        p.time = now;
        me.location = p;
        me.points.add(p);
        // Returns the latest location of each friend, skipping friends that no longer exist,
        // friends that never uploaded, and friends that hid from the caller.
        return me.friends.keySet().stream().map(users::get)
                .filter(u -> u != null && u.location != null && !hiddenFrom(u, me))
                .map(u -> locationJson(u.id, u.location)).collect(Collectors.toList());
    }

    private Object queryTrack(User me, String deviceKey, String friendId, double start, double end, long now) {
        // A null friendId or the caller's own id means the caller's own track. Any other id must
        // be a friend, or friend() throws BAD_REQUEST.
        User target = friendId == null || me.id.equals(friendId) ? me : users.get(friend(me, friendId).userId);
        Membership m = effectiveMembership(me, deviceKey);
        // A membership is checked only for a friend's track; the caller's own track is always
        // open.
        if (target != me && (m == null || !m.isActive(now))) {
            throw new Fault(MEMBER_REQUIRED, "A membership is needed to see a friend's track");
        }
        // A friend who hid from the caller yields an empty list rather than an error. Both time
        // bounds are inclusive.
        return target.points.stream().filter(p -> target == me || !hiddenFrom(target, me))
                .filter(p -> p.time >= start && p.time <= end).map(Backend::pointJson).collect(Collectors.toList());
    }

    /** One demo friend per signed-in user or signed-out device, walking a loop around the caller's last position. */
    private Object[] demo(String owner, User me, long now) {
        // Built on the first call for an owner and never rebuilt. A later upload does not move the
        // loop, and the timestamps stay fixed at creation.
        return demos.computeIfAbsent(owner, k -> {
            double lat = me != null && me.location != null ? me.location.latitude : 39.9087;
            double lng = me != null && me.location != null ? me.location.longitude : 116.3975;
            List<Point> track = new ArrayList<>();
            // i runs from 0 to 30, giving 31 points. The angles 0 and 2π coincide, so the loop
            // closes on its start.
            for (int i = 0; i <= 30; i++) {
                double a = Math.PI * 2 * i / 30;
                Point p = new Point();
                // Offsets of 0.006 in latitude and 0.008 in longitude trace an ellipse around the
                // centre.
                p.latitude = lat + 0.006 * Math.sin(a);
                p.longitude = lng + 0.008 * Math.cos(a);
                p.address = "Demo route, stop " + (i + 1);
                p.speed = 1.4f;
                p.bearing = (float) ((Math.toDegrees(a) + 360) % 360);
                // Points are 2 minutes apart. The last point carries the creation time, and the
                // first lies 60 minutes earlier.
                p.time = now - (30 - i) * 120_000L;
                track.add(p);
            }
            return new Object[]{"V" + nextDemo++, now, track};
        });
    }

    @SuppressWarnings("unchecked")
    private List<Point> demoTrack(String owner, User me, long now) {
        return (List<Point>) demo(owner, me, now)[2];
    }

    private Object demoFriend(String owner, User me, long now) {
        Object[] d = demo(owner, me, now);
        List<Point> track = demoTrack(owner, me, now);
        // The timestamp is the creation time, and the location is the last stop, number 31.
        return map("friendId", d[0], "phone", "", "remark", "Demo friend", "blockedHim", false, "blockedMe", false,
                "timestamp", d[1], "location", locationJson((String) d[0], track.get(track.size() - 1)), "virtual", true);
    }

    // ---------------------------------------------------------------- friends and friend requests

    private List<Object> friendList(User me) {
        List<Object> list = new ArrayList<>();
        for (Friend f : me.friends.values()) {
            User other = users.get(f.userId);
            // blockedMe means the friend hid from the caller, which also withholds the friend's
            // location. blockedHim is the caller's own flag.
            boolean blockedMe = hiddenFrom(other, me);
            list.add(map("friendId", other.id, "phone", other.phone, "remark", f.remark, "blockedHim", f.hidden,
                    "blockedMe", blockedMe, "timestamp", f.since,
                    "location", blockedMe || other.location == null ? null : locationJson(other.id, other.location),
                    "virtual", false));
        }
        return list;
    }

    private List<Object> requestList(User me) {
        List<Object> list = new ArrayList<>();
        // Newest first. Only requests received by the caller are listed, in every status.
        for (int i = requests.size() - 1; i >= 0; i--) {
            FriendRequest r = requests.get(i);
            if (r.toUserId.equals(me.id)) {
                list.add(map("id", r.id, "phone", users.get(r.fromUserId).phone, "status", r.status, "time", r.time));
            }
        }
        return list;
    }

    private Object sendRequest(User me, String phone, long now) {
        phone = phone == null ? "" : phone.trim();
        // The comparison uses the trimmed input, so " 13800000000 " counts as the caller's own
        // number.
        if (phone.equals(me.phone)) {
            throw new Fault(ADD_SELF, "You cannot add yourself");
        }
        User to = require(byPhone(phone), NOT_REGISTERED, "This number has not signed up yet, invite them");
        if (me.friends.containsKey(to.id)) {
            throw new Fault(ALREADY_FRIENDS, "Already friends");
        }
        // Only a pending request in the same direction blocks a new one. A pending request from
        // the other user does not, and acceptRequest later settles both.
        if (requests.stream().anyMatch(r -> r.fromUserId.equals(me.id) && r.toUserId.equals(to.id)
                && r.status == FriendRequest.PENDING)) {
            throw new Fault(REQUEST_SENT, "Request already sent");
        }
        FriendRequest r = new FriendRequest();
        r.id = nextRequest++;
        r.fromUserId = me.id;
        r.toUserId = to.id;
        r.status = FriendRequest.PENDING;
        r.time = now;
        requests.add(r);
        // The recipient gets an in-app message whose link names the request.
        message(to, "Friend request", me.phone + " wants to share locations with you", "deal/" + r.id, now);
        return map();
    }

    private FriendRequest received(User me, int id) {
        // Only the recipient can find a request; anyone else gets BAD_REQUEST, as for an unknown
        // id.
        return require(requests.stream().filter(r -> r.id == id && r.toUserId.equals(me.id)).findFirst().orElse(null),
                BAD_REQUEST, "No such friend request");
    }

    private Object acceptRequest(User me, FriendRequest r, long now) {
        // Accepting a request that is already accepted is allowed and changes nothing, since link
        // keeps existing entries.
        if (r.status == FriendRequest.REJECTED) {
            throw new Fault(BAD_REQUEST, "This friend request was already rejected");
        }
        User from = users.get(r.fromUserId);
        r.status = FriendRequest.ACCEPTED;
        link(me, from.id, now);
        link(from, me.id, now);
        // Also closes any pending request the caller had sent the other way, so two crossed
        // requests both end accepted.
        requests.stream().filter(o -> o.status == FriendRequest.PENDING && o.fromUserId.equals(me.id)
                && o.toUserId.equals(from.id)).forEach(o -> o.status = FriendRequest.ACCEPTED);
        message(from, "Friend request accepted", me.phone + " accepted your friend request", "friend/" + me.id, now);
        return map();
    }

    private Object rejectRequest(FriendRequest r) {
        // Pending requests can be rejected, and rejected ones can be rejected again. No message is
        // sent.
        if (r.status == FriendRequest.ACCEPTED) {
            throw new Fault(BAD_REQUEST, "This friend request was already accepted");
        }
        r.status = FriendRequest.REJECTED;
        return map();
    }

    private void link(User owner, String friendId, long now) {
        Friend f = new Friend();
        f.userId = friendId;
        f.since = now;
        // putIfAbsent keeps an existing entry with its remark, hidden flag and since time.
        owner.friends.putIfAbsent(friendId, f);
    }

    private Friend friend(User me, String friendId) {
        return require(friendId == null ? null : me.friends.get(friendId), BAD_REQUEST, "Not a friend");
    }

    private void unfriend(User me, Friend f) {
        me.friends.remove(f.userId);
        // Removes the link from both sides.
        users.get(f.userId).friends.remove(me.id);
    }

    /**
     * True when owner has hidden its location from viewer. Non-friends give false.
     */
    private boolean hiddenFrom(User owner, User viewer) {
        Friend f = owner.friends.get(viewer.id);
        return f != null && f.hidden;
    }

    // ---------------------------------------------------------------- emergency contacts and help

    private Contact findContact(User me, String phone) {
        // Compares the trimmed phone exactly. A null phone becomes "", which no stored contact
        // matches, because NUMBER needs at least 3 digits.
        String p = phone == null ? "" : phone.trim();
        return me.contacts.stream().filter(c -> c.phone.equals(p)).findFirst().orElse(null);
    }

    private Contact contact(User me, String phone) {
        return require(findContact(me, phone), BAD_REQUEST, "No such contact");
    }

    private Object addContact(User me, String phone) {
        String p = require(phone != null && NUMBER.matcher(phone.trim()).matches() ? phone.trim() : null,
                BAD_REQUEST, "Invalid phone number");
        // The duplicate check runs before the limit, so re-adding a contact while at the limit
        // gives CONTACT_EXISTS.
        if (findContact(me, p) != null) {
            throw new Fault(CONTACT_EXISTS, "This contact is already added");
        }
        if (me.contacts.size() >= MAX_CONTACTS) {
            throw new Fault(CONTACT_LIMIT, "At most " + MAX_CONTACTS + " emergency contacts");
        }
        Contact c = new Contact();
        c.phone = p;
        // Uses the remark of a friend with that phone as the name, and otherwise the number
        // itself.
        c.name = me.friends.values().stream().filter(f -> f.remark != null && users.get(f.userId).phone.equals(p))
                .map(f -> f.remark).findFirst().orElse(p);
        me.contacts.add(c);
        return map();
    }

    private Object updateContact(User me, Contact c, boolean selected) {
        // Selecting clears every other contact first, so at most one stays selected. Deselecting
        // touches only c.
        if (selected) {
            me.contacts.forEach(o -> o.selected = false);
        }
        c.selected = selected;
        return map();
    }

    /** The SMS stand-in reaches mobile numbers (1 and 10 digits) only; other numbers fail. */
    private boolean deliverHelp(User me, Contact c, long now) {
        HelpMessage h = new HelpMessage();
        h.fromUserId = me.id;
        h.fromPhone = me.phone;
        h.toPhone = c.phone;
        h.time = now;
        // The location part is added only when the sender has uploaded one.
        h.text = me.phone + " needs help" + (me.location == null ? "" : " near " + me.location.address
                + " (" + me.location.latitude + ", " + me.location.longitude + ")");
        // "+8613800000000" fails because of the +; "13800000000" passes.
        h.delivered = PHONE.matcher(c.phone).matches();
        // Recorded whether or not delivery succeeds.
        helpMessages.add(h);
        System.out.println("[backend] help SMS to " + c.phone + (h.delivered ? ": " : " NOT DELIVERED: ") + h.text);
        User to = byPhone(c.phone);
        if (h.delivered && to != null) {
            // A delivered message also reaches the recipient's in-app messages, but only when that
            // number belongs to a user.
            message(to, "Help request", h.text, "help/" + me.id, now);
        }
        return h.delivered;
    }

    private Object sendHelp(User me, Contact c, long now) {
        if (c == null || !deliverHelp(me, c, now)) {
            throw new Fault(HELP_FAILED, "The help message could not be sent");
        }
        return map();
    }

    private Object sendHelpToAll(User me, long now) {
        if (me.contacts.isEmpty()) {
            throw new Fault(HELP_FAILED, "No emergency contact to send to");
        }
        // Tries every contact and answers the numbers that failed. Even if all fail, the call
        // succeeds with the full list; an empty list means every message went out.
        return map("failList", me.contacts.stream().filter(c -> !deliverHelp(me, c, now)).map(c -> c.phone)
                .collect(Collectors.toList()));
    }

    private void message(User to, String title, String content, String link, long now) {
        Message m = new Message();
        m.title = title;
        m.content = content;
        m.link = link;
        m.time = now;
        to.messages.add(m);
    }

    private List<Object> messageList(User me) {
        List<Object> list = new ArrayList<>();
        // Newest first.
        for (int i = me.messages.size() - 1; i >= 0; i--) {
            Message m = me.messages.get(i);
            list.add(map("title", m.title, "content", m.content, "link", m.link, "time", m.time));
        }
        return list;
    }

    // ---------------------------------------------------------------- membership, products and orders

    /** A signed-in caller gets the better of the user's membership and the one bought signed out on this device. */
    private Membership effectiveMembership(User me, String deviceKey) {
        Membership device = memberships.get("device:" + deviceKey);
        Membership user = me == null ? null : memberships.get("user:" + me.id);
        if (device == null || user == null) {
            return user != null ? user : device;
        }
        // A permanent user record wins. Otherwise a permanent device record wins, or else the
        // later end wins, with ties going to the user. For example, a user record ending on day 10
        // and a device record ending on day 12 give the device's.
        return user.permanent || (!device.permanent && user.end >= device.end) ? user : device;
    }

    private void grant(String owner, int level, int days, boolean permanent, long now) {
        Membership m = memberships.computeIfAbsent(owner, k -> new Membership());
        // A missing or lapsed record restarts at now with level 0. Extensions then stack only on
        // an active membership.
        if (!m.isActive(now)) {
            m.start = now;
            m.end = now;
            m.level = 0;
        }
        // The level never drops, and the permanent flag is never cleared here.
        m.level = Math.max(m.level, level);
        m.permanent |= permanent;
        // For example, an active membership ending on day 5 plus 7 days ends on day 12, while a
        // lapsed one ends 7 days from now. Permanent grants reach at least now + 36600 days.
        m.end = permanent ? Math.max(m.end, now + 36600 * DAY) : m.end + days * DAY;
    }

    private Object claimFree(User me, String deviceKey, long now) {
        Membership m = effectiveMembership(me, deviceKey);
        // An active member gets ALREADY_MEMBER even after claiming, because this check runs first.
        if (m != null && m.isActive(now)) {
            throw new Fault(ALREADY_MEMBER, "You are already a member");
        }
        if (me.freeClaimed) {
            throw new Fault(FREE_NOT_ELIGIBLE, "The free membership was already claimed");
        }
        me.freeClaimed = true;
        // Granted to the user key, never to the device.
        grant("user:" + me.id, 1, FREE_DAYS, false, now);
        return map("count", FREE_DAYS);
    }

    /** Pay ways, each its own channel: 1 WeChat app, 2 Alipay QR code, 3 Alipay app (the default), 4 WeChat QR code. */
    private List<Object> payWays() {
        // Indexed by way number 1 to 4; slot 0 is padding.
        String[] names = {"", "WeChat", "Alipay QR", "Alipay", "WeChat Pay"};
        String[] descriptions = {"", "Pay in the WeChat app", "Scan a QR code with Alipay", "Pay in the Alipay app",
                "Scan a QR code with WeChat"};
        return payWays.stream().map(w -> map("payWay", w, "channel", w, "period", 0, "name", names[w], "description",
                descriptions[w], "enabled", true, "defaultWay", w == 3)).collect(Collectors.toList());
    }

    /** First-order discount on the yearly and lifetime products paid through Alipay, until the owner has paid once. */
    private List<Object> promotionsFor(String owner) {
        // User and device owners are separate keys, so a purchase made signed out does not end the
        // offer for the signed-in account.
        boolean paidBefore = orders.values().stream().anyMatch(o -> o.paid && o.ownerKey.equals(owner));
        return paidBefore ? list() : list(map("productIds", new int[]{5, 6}, "channel", 3, "period", 0,
                "name", "20% off your first order"));
    }

    private Product product(int id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private Object createOrder(String owner, int productId, long now) {
        Product p = require(product(productId), ORDER_STALE, "This product is no longer offered");
        Order o = new Order();
        // The counter keeps ids unique within the same millisecond.
        o.orderId = "O" + now + "-" + nextOrder++;
        o.ownerKey = owner;
        o.productId = productId;
        // List price for now; submitOrder may replace it.
        o.amount = p.price;
        o.createdAt = now;
        orders.put(o.orderId, o);
        return o.orderId;
    }

    private Order order(String orderId) {
        return require(orderId == null ? null : orders.get(orderId), ORDER_STALE, "Unknown order");
    }

    private Object submitOrder(String orderId, int payWay) {
        Order o = order(orderId);
        Product p = product(o.productId);
        // Refuses an order that is already paid, a product no longer offered, or a way not
        // currently enabled.
        if (o.paid || p == null || !payWays.contains(payWay)) {
            throw new Fault(ORDER_STALE, "This order can no longer be paid, please choose again");
        }
        // Only way 3 for product ids 5 and 6 before the owner's first paid order. For example,
        // 168.00 × 0.8 is formatted as "134.40", and Locale.ROOT keeps the dot as decimal
        // separator.
        boolean discounted = payWay == 3 && p.id >= 5 && !promotionsFor(o.ownerKey).isEmpty();
        // Paying an unpaid order again recomputes the amount and payload and overwrites the
        // earlier ones.
        o.payWay = payWay;
        o.amount = discounted ? String.format(Locale.ROOT, "%.2f", Double.parseDouble(p.price) * 0.8) : p.price;
        if (payWay == 1) {
            // Holds the same fields that PayOrderInfo's setters take. The timeStamp is in seconds.
            JsonObject prepay = new JsonObject();
            prepay.addProperty("appId", "stand-in");
            prepay.addProperty("partnerId", "stand-in");
            prepay.addProperty("nonceStr", hex(8));
            prepay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.addProperty("packageName", "Sign=WXPay");
            prepay.addProperty("sign", hex(16));
            prepay.addProperty("signType", "HMAC-SHA256");
            o.payload = prepay.toString();
        } else if (payWay == 2) {
            o.payload = "alipayqr://pay?out_trade_no=" + o.orderId + "&total_amount=" + o.amount;
        } else if (payWay == 3) {
            // Spaces in the name become '+', e.g. "1 year" becomes "1+year".
            o.payload = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.orderId + "&total_amount="
                    + o.amount + "&subject=" + p.name.replace(' ', '+') + "&sign=" + hex(16);
        } else {
            o.payload = "weixin://wxpay/bizpayurl?pr=" + o.orderId + "&amount=" + o.amount;
        }
        return o.payload;
    }

    // ---------------------------------------------------------------- helpers

    private String deviceId(String deviceKey) {
        // The size is read before insertion, so the first key gets D100001 and the second D100002.
        // Ids are stable for the life of the instance.
        return devices.computeIfAbsent(deviceKey, k -> "D" + (100001 + devices.size()));
    }

    private User byPhone(String phone) {
        // A null phone matches no user.
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private static <T> T require(T value, int code, String message) {
        if (value == null) {
            throw new Fault(code, message);
        }
        return value;
    }

    /**
     * Takes key/value pairs. Keys must be Strings, and insertion order fixes the field order of
     * the answer.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Map<String, Object> locationJson(String userId, Point p) {
        return map("userId", userId, "latitude", p.latitude, "longitude", p.longitude, "address", p.address, "time", p.time);
    }

    private static Map<String, Object> pointJson(Point p) {
        return map("latitude", p.latitude, "longitude", p.longitude, "time", p.time, "bearing", p.bearing,
                "speed", p.speed, "address", p.address);
    }

    private static List<Object> page(List<Object> all, JsonObject in) {
        // Page numbers start at 0, and without pageSize the whole list is one page. For example,
        // with 7 items, page 1 and pageSize 3 give items 3 to 5; page 3 gives an empty list. A
        // negative page counts as 0.
        int size = Math.max(0, in.has("pageSize") ? (int) num(in, "pageSize") : all.size());
        int from = Math.min(all.size(), Math.max(0, (int) num(in, "page")) * size);
        // A copy, so later changes to the source do not reach the answer.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        // A JSON number comes back as its text; an absent or null value gives null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean flag(JsonObject in, String key) {
        // A missing or null value throws BAD_REQUEST instead of defaulting to false.
        JsonElement e = require(in.get(key) == null || in.get(key).isJsonNull() ? null : in.get(key), BAD_REQUEST, "Missing " + key);
        return e.getAsBoolean();
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            // Two lowercase hex characters per byte, so hex(16) is 32 characters long.
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- Java API for tests

    /** Issues a carrier one-tap grant for a phone: {token, accessCode}, accepted once by user/quick-login (register). */
    public synchronized String[] issueCarrierToken(String phone) {
        // The token is "YD" plus 24 hex characters, and the access code is 12 hex characters.
        String[] grant = {"YD" + hex(12), hex(6)};
        carrierGrants.put(grant[0] + "\n" + grant[1], phone);
        return grant;
    }

    public synchronized String lastSmsCode(String phone) {
        // Null once the code has been used by a successful login.
        String[] issued = smsCodes.get(phone);
        return issued == null ? null : issued[0];
    }

    /** The live record of the user signed up with this phone (null if none): friends, contacts, messages, uploaded
     *  points, last location. Read it, don't change it. */
    public synchronized User user(String phone) {
        return byPhone(phone);
    }

    public synchronized List<String> friendPhones(String phone) {
        User u = byPhone(phone);
        // Phones of the user's current friends; an unknown phone gives an empty list.
        return u == null ? new ArrayList<>() : u.friends.keySet().stream().map(id -> users.get(id).phone).collect(Collectors.toList());
    }

    /** Requests sent to this phone's user, oldest first. */
    public synchronized List<FriendRequest> friendRequestsTo(String phone) {
        User u = byPhone(phone);
        // Includes requests in every status.
        return requests.stream().filter(r -> u != null && r.toUserId.equals(u.id)).collect(Collectors.toList());
    }

    /** Every help message attempted, in order; delivered is false for numbers the SMS stand-in cannot reach. */
    public synchronized List<HelpMessage> helpMessages() {
        // The list is a copy, but its elements are the live records.
        return new ArrayList<>(helpMessages);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Analytics client ids by owner ("user:ID" or "device:KEY"). */
    public synchronized Map<String, String> clientIds() {
        return new LinkedHashMap<>(clientIds);
    }

    /** Membership stored for "user:ID" or "device:KEY" (null when never granted). */
    public synchronized Membership membership(String ownerKey) {
        // The live record, which may be expired.
        return memberships.get(ownerKey);
    }

    /** Value that app/flag (LocationApi.checkFlag) answers for a package name; "" when unset. */
    public synchronized void setAppFlag(String packageName, String value) {
        appFlags.put(packageName, value);
    }

    /** How many calls to a path (e.g. "user/session") reached the stand-in. */
    public synchronized int requests(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    /** Kind of customer service that service/info answers: 0 none, 1 web page (default), 2 WeChat, 3 in-app. */
    public synchronized void setServiceType(int type) {
        serviceType = type;
    }

    /** Pay ways that member/products offers and order/pay accepts (default all four, in the order 3, 4, 1, 2). */
    public synchronized void setPayWays(Integer... ways) {
        // The list is fixed-size and backed by the array passed in.
        payWays = Arrays.asList(ways);
    }

    /** Billing stand-in, test-only: marks an unpaid order paid and grants its product to the order's owner. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        Product p = o == null ? null : product(o.productId);
        // Returns false for an unknown order, an order already paid, or a product no longer
        // offered.
        if (o == null || o.paid || p == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        o.paid = true;
        o.paidAt = now;
        // The category becomes the level, and code / 100 gives the days, so a code of 3100 grants
        // 31 days. A code of 3660000 or more grants a permanent membership.
        grant(o.ownerKey, p.category, p.code / 100, p.code >= 3660000, now);
        // Only user owners get an in-app message; device owners get none.
        User u = o.ownerKey.startsWith("user:") ? users.get(o.ownerKey.substring(5)) : null;
        if (u != null) {
            message(u, "Membership", "Your " + p.name + " membership is active", "member/" + o.orderId, now);
        }
        return true;
    }
}
