/*
 * Response body wrapping a list of EmergencyContact items.
 */
package app.session;

import java.util.List;

import model.EmergencyContact;

public class ContactsResponse {
    public List<EmergencyContact> items;

    public List<EmergencyContact> getItems() {
        return items;
    }
}
