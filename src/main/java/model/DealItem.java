/*
 * Data-binding model of one record with id, phone, status and time. Only setStatus notifies, and
 * it redraws every bound property; fields written directly leave bound views unchanged.
 */
package model;

import androidx.databinding.BaseObservable;

public class DealItem extends BaseObservable {
    public int id;
    public String phone;
    public int status;
    public long time;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyChange();
    }

    public long getTime() {
        return time;
    }
}
