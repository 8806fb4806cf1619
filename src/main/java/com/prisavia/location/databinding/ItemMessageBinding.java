/*
 * Binds one message list row from a MessageSummary and a row click listener. setItem marks bit 0x1
 * and setOnItemClick bit 0x2, and executeBindings updates the title, content and TimeTextView for
 * the first and the root's click handler for the second, so replacing the listener leaves the
 * texts untouched.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prisavia.location.widget.TimeTextView;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import model.MessageSummary;

public class ItemMessageBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    /**
     * A TimeTextView, which takes a raw long through setTime rather than text.
     */
    @NonNull
    public final TimeTextView tvTime;

    protected ItemMessageBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.tvTime = root.findViewById(R.id.tv_time);
        invalidateAll();
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMessageBinding(root);
    }

    @Nullable
    private MessageSummary mItem;

    public void setItem(@Nullable MessageSummary item) {
        this.mItem = item;
        invalidate(0x1L);
    }

    @Nullable
    public MessageSummary getItem() {
        return mItem;
    }

    @Nullable
    private View.OnClickListener mOnItemClick;

    public void setOnItemClick(@Nullable View.OnClickListener onItemClick) {
        this.mOnItemClick = onItemClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnItemClick() {
        return mOnItemClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        MessageSummary item = mItem;
        if ((dirtyFlags & 0x1L) != 0) {
            setText(tvTitle, item != null ? item.getTitle() : null);
            setText(tvContent, item != null ? item.getContent() : null);
            // A null item passes 0L as the time, so the time view is still fed a number when the
            // row has no data.
            tvTime.setTime(item != null ? item.getTime() : 0L);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener sits on the root, so a tap anywhere in the row reaches it; null is
            // passed on unchanged.
            ViewBindingAdapters.setOnClickListener(getRoot(), mOnItemClick);
        }
    }
}
