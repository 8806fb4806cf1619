/*
 * A friend's profile as received through Gson and passed between Android components as a
 * Parcelable. It also raises data-binding notifications on its editable display properties. The
 * blocked, location, mine and remark setters change the field and then call notifyPropertyChanged,
 * so bound views refresh. Writing the public fields directly skips that notification. The parcel
 * writer and the Parcel constructor must use the same field order and encodings.
 */
package com.prisavia.location.data.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zhuiji.position.R;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class UserInfo extends BaseObservable implements Parcelable {

    @SerializedName("friendId")
    public String friendId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("remark")
    public String remark;

    @SerializedName("blockedHim")
    public boolean blockedHim;

    @SerializedName("blockedMe")
    public boolean blockedMe;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("location")
    public LocationInfo location;

    @SerializedName("virtual")
    public boolean virtual;

    public boolean mine;

    public boolean isVirtual() {
        return virtual;
    }

    public void setBlockedHim(boolean blockedHim) {
        this.blockedHim = blockedHim;
        notifyPropertyChanged(6);
    }

    @Bindable
    public boolean isBlockedHim() {
        return blockedHim;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
        notifyPropertyChanged(26);
    }

    @Bindable
    public LocationInfo getLocation() {
        return location;
    }

    @Bindable
    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
        notifyPropertyChanged(35);
    }

    public String getId() {
        return friendId;
    }

    public String getPhone() {
        return phone;
    }

    @Bindable
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        notifyPropertyChanged(57);
    }

    @Bindable
    public boolean isBlockedMe() {
        return blockedMe;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Checks mine first, then virtual, then falls back to the friend avatar. A user with both mine
     * and virtual true gets the "mine" avatar.
     */
    public int getAvatarRes() {
        if (mine) {
            return R.drawable.icon_avatar_mine;
        }
        if (virtual) {
            return R.drawable.icon_virtual_avatar;
        }
        return R.drawable.icon_avatar_friend;
    }

    /**
     * Falls back to phone when remark is null or empty. For remark "" and phone "123" the result
     * is "123"; phone may itself be null.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return phone;
    }


    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: three strings, timestamp, two flag
        // bytes, location, then the virtual and mine bytes. Each boolean travels as one byte, 1
        // for true and 0 for false.
        dest.writeString(this.friendId);
        dest.writeString(this.phone);
        dest.writeString(this.remark);
        dest.writeLong(this.timestamp);
        dest.writeByte((byte) (this.blockedHim ? 1 : 0));
        dest.writeByte((byte) (this.blockedMe ? 1 : 0));
        dest.writeParcelable(this.location, flags);
        dest.writeByte((byte) (this.virtual ? 1 : 0));
        dest.writeByte((byte) (this.mine ? 1 : 0));
    }

    public UserInfo() {
    }

    public UserInfo(Parcel in) {
        this.friendId = in.readString();
        this.phone = in.readString();
        this.remark = in.readString();
        this.timestamp = in.readLong();
        // Any nonzero byte reads as true, matching the 1/0 bytes that writeToParcel writes.
        this.blockedHim = in.readByte() != 0;
        this.blockedMe = in.readByte() != 0;
        // Passing LocationInfo's class loader lets the nested Parcelable be created when
        // unparcelling.
        this.location = in.readParcelable(LocationInfo.class.getClassLoader());
        this.virtual = in.readByte() != 0;
        this.mine = in.readByte() != 0;
    }

}
