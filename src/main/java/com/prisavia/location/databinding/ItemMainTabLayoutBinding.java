/*
 * Wraps the inflated tab item layout and exposes its icon, title and badge views as public fields.
 * No variables are bound, so callers fill these views directly and the binding pass only clears
 * its flags.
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

import com.zhuiji.position.R;

public class ItemMainTabLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivTabIcon;

    @NonNull
    public final TextView tvTabTitle;

    @NonNull
    public final TextView tvTabBadge;

    protected ItemMainTabLayoutBinding(@NonNull View root) {
        // The 0 means the binding observes no fields, so no LiveData or observable can trigger a
        // rebind here.
        super(root, 0);
        this.ivTabIcon = root.findViewById(R.id.iv_tab_icon);
        this.tvTabTitle = root.findViewById(R.id.tv_tab_title);
        this.tvTabBadge = root.findViewById(R.id.tv_tab_badge);
        invalidateAll();
    }

    @NonNull
    public static ItemMainTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMainTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_main_tab_layout, parent, false);
        if (attachToParent) {
            // The inflater always gets false, so parent only supplies layout params; the view
            // joins parent here, and only when attachToParent is true.
            parent.addView(root);
        }
        return new ItemMainTabLayoutBinding(root);
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind, so pending invalidations are simply dropped.
        mDirtyFlags = 0L;
    }
}
