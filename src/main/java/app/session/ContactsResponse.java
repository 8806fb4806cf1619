package app.session;

import java.util.List;

import c9.EmergencyContact;

public class ContactsResponse {
    public List<EmergencyContact> items;

    public List<EmergencyContact> getItems() {
        return items;
    }
}
