/*
 * Binds the dialog_guide_add_friends layout, which shows a title, a message and two buttons, and
 * pushes two caller-supplied click listeners into it through the binding cycle. The add-friend
 * listener is tied to bit 0x1 and btnAddFriend, and the close listener to bit 0x2 and btnClose.
 * Setters only store the value and mark the bit, so a button changes in the next executeBindings
 * pass. The title and message views are filled by the caller directly.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogGuideAddFriendsBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final TextView btnAddFriend;

    protected DialogGuideAddFriendsBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvMessage = root.findViewById(R.id.tv_message);
        this.btnClose = root.findViewById(R.id.btn_close);
        this.btnAddFriend = root.findViewById(R.id.btn_add_friend);
        // Comes after all four lookups, so the full first pass, which reaches both listener
        // branches, sees the button fields already assigned.
        invalidateAll();
    }

    @NonNull
    public static DialogGuideAddFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGuideAddFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_guide_add_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogGuideAddFriendsBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnAddFriendClick;

    public void setOnAddFriendClick(@Nullable View.OnClickListener onAddFriendClick) {
        this.mOnAddFriendClick = onAddFriendClick;
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnAddFriendClick() {
        return mOnAddFriendClick;
    }

    @Nullable
    private View.OnClickListener mOnCloseClick;

    public void setOnCloseClick(@Nullable View.OnClickListener onCloseClick) {
        this.mOnCloseClick = onCloseClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnCloseClick() {
        return mOnCloseClick;
    }

    @Override
    protected void executeBindings() {
        // Example: calling setOnAddFriendClick and then setOnCloseClick before any pass leaves 0x3
        // pending, so a single pass applies both listeners.
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnAddFriend, mOnAddFriendClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnClose, mOnCloseClick);
        }
    }
}
