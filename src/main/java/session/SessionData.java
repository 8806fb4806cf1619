/*
 * Holds a list of Promotion; the getter returns the field unchanged, possibly null.
 */
package session;

import java.util.List;

import bean.Promotion;

public class SessionData {
    public List<Promotion> promotions;

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
