package model;

public class DealItem {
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
    }

    public long getTime() {
        return time;
    }
}
