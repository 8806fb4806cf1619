/*
 * Binds the track list header's progress bar to a loading LiveData held in observed slot 0.
 * setLoadingState and emissions from that LiveData both mark bit 0x1, and the binding pass
 * re-reads the value and updates only the bar's visibility.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ItemTrackDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progress;

    protected ItemTrackDetailHeaderBinding(@NonNull View root) {
        super(root, 1);
        this.progress = root.findViewById(R.id.progress);
        invalidateAll();
    }

    @NonNull
    public static ItemTrackDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrackDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_track_detail_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemTrackDetailHeaderBinding(root);
    }

    @Nullable
    private LiveData<Boolean> mLoadingState;

    public void setLoadingState(@Nullable LiveData<Boolean> loadingState) {
        this.mLoadingState = loadingState;
        invalidate(0x1L);
    }

    @Nullable
    public LiveData<Boolean> getLoadingState() {
        return mLoadingState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change reported for slot 0 marks bit 0x1; no other slot exists, so other ids return
        // false.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            LiveData<Boolean> loadingState = mLoadingState;
            // Re-registered each pass so the observer follows the current LiveData; with no
            // lifecycle owner set on the binding it is not observed.
            updateLiveDataRegistration(0, loadingState);
            // A null LiveData or null value unboxes to false, so the bar gets true as its gone
            // flag until a true value arrives.
            boolean loading = safeUnbox(loadingState != null ? loadingState.getValue() : null);
            ViewBindingAdapters.setGone(progress, !loading);
        }
    }
}
