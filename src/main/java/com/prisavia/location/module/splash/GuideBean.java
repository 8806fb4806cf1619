/*
 * Carries a title resource id, a content resource id and a description, and can travel through a
 * Parcel. writeToParcel and the Parcel constructor must use the same order, two ints and then a
 * string, or the values land in the wrong fields.
 */
package com.prisavia.location.module.splash;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GuideBean implements Parcelable {
    public final int titleRes;
    public final int contentRes;
    public final String desc;

    public GuideBean(int titleRes, int contentRes, String desc) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.desc = desc;
    }

    public GuideBean(Parcel in) {
        this.titleRes = in.readInt();
        this.contentRes = in.readInt();
        this.desc = in.readString();
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getContentRes() {
        return contentRes;
    }

    public String getDesc() {
        return desc;
    }

    public static final Creator<GuideBean> CREATOR = new Creator<GuideBean>() {
        @Override
        public GuideBean createFromParcel(Parcel in) {
            return new GuideBean(in);
        }

        @Override
        public GuideBean[] newArray(int size) {
            // Only allocates the array; every entry starts as null.
            return new GuideBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.titleRes);
        dest.writeInt(this.contentRes);
        dest.writeString(this.desc);
    }
}
