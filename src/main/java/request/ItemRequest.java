/*
 * Immutable request body with a phone and an optional selected flag; the one-argument constructor
 * leaves selected null to mark it as not given.
 */
package request;

public class ItemRequest {
    public final String phone;
    public final Boolean selected;

    public ItemRequest(String phone) {
        this.phone = phone;
        this.selected = null;
    }

    public ItemRequest(String phone, boolean selected) {
        this.phone = phone;
        this.selected = selected;
    }
}
