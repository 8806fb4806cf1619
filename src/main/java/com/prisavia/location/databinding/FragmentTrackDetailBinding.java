/*
 * Wraps a layout whose root view is itself a RecyclerView. The binding has no variables and
 * observes nothing, so it only gives typed access to that list.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zhuiji.position.R;

public class FragmentTrackDetailBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentTrackDetailBinding(@NonNull View root) {
        // Zero observed slots, because nothing is tracked.
        super(root, 0);
        // The root is cast directly, so the root of fragment_track_detail must be a RecyclerView,
        // or construction throws ClassCastException.
        this.recyclerView = (RecyclerView) root;
        invalidateAll();
    }

    @NonNull
    public static FragmentTrackDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrackDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_track_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentTrackDetailBinding(root);
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending bits; nothing is bound.
        takeDirtyFlags();
    }
}
