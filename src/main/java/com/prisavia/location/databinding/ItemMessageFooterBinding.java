/*
 * Wraps a footer layout whose root view is itself the footer TextView. It binds no variables, so
 * the caller sets the footer text directly on tvFooter.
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

public class ItemMessageFooterBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvFooter;

    protected ItemMessageFooterBinding(@NonNull View root) {
        super(root, 0);
        // The cast requires the layout's root to be a TextView; any other root type throws
        // ClassCastException here at construction.
        this.tvFooter = (TextView) root;
        invalidateAll();
    }

    @NonNull
    public static ItemMessageFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_message_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMessageFooterBinding(root);
    }

    @Override
    protected void executeBindings() {
        // Only consumes the pending flags; there is nothing to write.
        takeDirtyFlags();
    }
}
