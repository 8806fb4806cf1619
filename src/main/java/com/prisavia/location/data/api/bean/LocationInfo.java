/*
 * Location record holding a user id, coordinates, an address and a time, which can be passed
 * through Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order.
 */
package com.prisavia.location.data.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LocationInfo implements Parcelable {

    public String userId;
    public double latitude;
    public double longitude;
    public String address;
    public long time;

    public String getUserId() {
        return userId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the same time field as getTime; there is no separate update timestamp.
     */
    public long getUpdateTime() {
        return time;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order is userId, latitude, longitude, address, time. Changing it here without
        // changing the Parcel constructor makes each read land on the wrong field.
        dest.writeString(this.userId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeLong(this.time);
    }

    public LocationInfo() {
    }

    public LocationInfo(Parcel in) {
        this.userId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.time = in.readLong();
    }
}
