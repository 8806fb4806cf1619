/*
 * Binds one friend row in the location list to a UserInfo and a shared membership LiveData.
 * Membership is observed in slot 0 and the user object in slot 1. Both slots share a single
 * rebinding block, because whether the address is blurred depends on the user and on membership
 * together. The root view and tvAction get the primary and secondary click listeners under their
 * own bits, 0x4 and 0x8.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.widget.TimeTextView;
import com.zhuiji.position.R;

import app.binding.TextBlurHelper;
import app.binding.ViewBindingAdapters;

import model.MemberInfo;

public class ItemLocationMyFriendsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivMark;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TimeTextView tvTime;

    @NonNull
    public final TextView tvAction;

    protected ItemLocationMyFriendsBinding(@NonNull View root) {
        // Two observed slots: 0 for the membership LiveData and 1 for the user object.
        super(root, 2);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.ivMark = root.findViewById(R.id.iv_mark);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvAddress = root.findViewById(R.id.tv_address);
        this.tvTime = root.findViewById(R.id.tv_time);
        this.tvAction = root.findViewById(R.id.tv_action);
        invalidateAll();
    }

    @NonNull
    public static ItemLocationMyFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationMyFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_location_my_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemLocationMyFriendsBinding(root);
    }

    /**
     * Field ids compared against fieldId in onFieldChange. Only changes to these properties of the
     * user object mark the row dirty.
     */
    private static final int BR_ALL = 0;
    private static final int BR_BLOCKED_HIM = 6;
    private static final int BR_LOCATION = 26;
    private static final int BR_MINE = 35;
    private static final int BR_REMARK = 57;

    @Nullable
    private LiveData<MemberInfo> mMemberInfo;
    @Nullable
    private UserInfo mItem;
    @Nullable
    private View.OnClickListener mOnPrimaryClick;
    @Nullable
    private View.OnClickListener mOnSecondaryClick;

    public void setMemberInfo(@Nullable LiveData<MemberInfo> memberInfo) {
        this.mMemberInfo = memberInfo;
        // Bit 0x1 shares the 0x3 block with the item bit, so a membership change re-evaluates
        // every user field as well.
        invalidate(0x1L);
    }

    @Nullable
    public LiveData<MemberInfo> getMemberInfo() {
        return mMemberInfo;
    }

    public void setItem(@Nullable UserInfo item) {
        this.mItem = item;
        invalidate(0x2L);
    }

    @Nullable
    public UserInfo getItem() {
        return mItem;
    }

    public void setOnPrimaryClick(@Nullable View.OnClickListener onPrimaryClick) {
        this.mOnPrimaryClick = onPrimaryClick;
        invalidate(0x4L);
    }

    @Nullable
    public View.OnClickListener getOnPrimaryClick() {
        return mOnPrimaryClick;
    }

    public void setOnSecondaryClick(@Nullable View.OnClickListener onSecondaryClick) {
        this.mOnSecondaryClick = onSecondaryClick;
        invalidate(0x8L);
    }

    @Nullable
    public View.OnClickListener getOnSecondaryClick() {
        return mOnSecondaryClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change in the membership LiveData marks bit 0x1.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        // For the user object, only the listed field ids mark bit 0x2; a change to any other field
        // returns false and leaves the row as it is.
        if (localFieldId == 1 && (fieldId == BR_ALL || fieldId == BR_BLOCKED_HIM || fieldId == BR_LOCATION
                || fieldId == BR_MINE || fieldId == BR_REMARK)) {
            mDirtyFlags |= 0x2L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        UserInfo item = mItem;
        // Both inputs feed one block, because the blur flag below needs the current user and the
        // current membership together.
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<MemberInfo> memberInfoLiveData = mMemberInfo;
            updateLiveDataRegistration(0, memberInfoLiveData);
            // Registering the item in slot 1 lets onFieldChange receive its property changes.
            updateRegistration(1, item);
            MemberInfo memberInfo = memberInfoLiveData != null ? memberInfoLiveData.getValue() : null;
            LocationInfo location = item != null ? item.getLocation() : null;
            boolean mine = item != null && item.isMine();
            ivAvatar.setImageResource(item != null ? item.getAvatarRes() : 0);
            // The mark gets a true flag unless a non-null item reports isBlockedMe.
            ViewBindingAdapters.setGone(ivMark, item == null || !item.isBlockedMe());
            setText(tvName, item != null ? item.getDisplayName() : null);
            setText(tvAddress, location != null ? location.getAddress() : null);
            // With no location, zero is passed as the time.
            tvTime.setTime(location != null ? location.getTime() : 0L);
            // Blur is on only for another user's row when membership is missing or expired. For
            // example, a friend's row with a null membership value is blurred, while the user's
            // own row (mine true) never is.
            TextBlurHelper.bindBlurBackground(tvAddress, item != null && !mine && (memberInfo == null || memberInfo.isExpired()),
                    tvAddress.getResources().getColor(R.color.text_secondary));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The primary listener is attached to the whole row root, and the secondary listener
            // only to tvAction.
            ViewBindingAdapters.setOnClickListener(getRoot(), mOnPrimaryClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvAction, mOnSecondaryClick);
        }
    }
}
