/*
 * Plain contact record with name, phone and a selected flag, read through getters by data binding
 * and by PrefEntry.
 */
package model;

public class EmergencyContact {
    public String name;
    public String phone;
    public boolean selected;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelected() {
        return selected;
    }
}
