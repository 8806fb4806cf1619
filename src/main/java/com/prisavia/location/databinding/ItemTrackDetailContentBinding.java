/*
 * Binds one track point row: the address and time come from a TrackPoint, and a shared loading
 * LiveData switches a blur effect on the address. setTrackPoint marks bit 0x2, setLoadingState bit
 * 0x1, and emissions from the observed LiveData also set bit 0x1 through onFieldChange. The blur
 * block runs on either bit, so new point data is always followed by a fresh blur pass in the same
 * rebind.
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

import com.prisavia.location.widget.TimeTextView;
import com.zhuiji.position.R;

import app.binding.TextBlurHelper;

import model.TrackPoint;

public class ItemTrackDetailContentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView pointIcon;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TimeTextView tvTime;

    protected ItemTrackDetailContentBinding(@NonNull View root) {
        // One observed slot: local field id 0 holds the loading LiveData.
        super(root, 1);
        this.pointIcon = root.findViewById(R.id.point_icon);
        this.tvAddress = root.findViewById(R.id.tv_address);
        this.tvTime = root.findViewById(R.id.tv_time);
        invalidateAll();
    }

    @NonNull
    public static ItemTrackDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrackDetailContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_track_detail_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemTrackDetailContentBinding(root);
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
        // Id 0 is the only registered slot, so any change it reports maps to bit 0x1 and a rebind;
        // other ids return false.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Nullable
    private TrackPoint mTrackPoint;

    public void setTrackPoint(@Nullable TrackPoint trackPoint) {
        this.mTrackPoint = trackPoint;
        invalidate(0x2L);
    }

    @Nullable
    public TrackPoint getTrackPoint() {
        return mTrackPoint;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        TrackPoint trackPoint = mTrackPoint;
        if ((dirtyFlags & 0x2L) != 0) {
            setText(tvAddress, trackPoint != null ? trackPoint.getAddress() : null);
            tvTime.setTime(trackPoint != null ? trackPoint.getTime() : 0L);
        }
        // Mask 0x3 covers both inputs: setTrackPoint alone gives flags 0x2, and 0x2 & 0x3 is
        // nonzero, so the blur is reapplied after the new address text is set above.
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<Boolean> loadingState = mLoadingState;
            // Re-registering on each pass moves the observer to whatever LiveData is current; it
            // is only observed once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, loadingState);
            // safeUnbox turns a null LiveData or null value into false, so that case counts as not
            // loading.
            boolean loading = safeUnbox(loadingState != null ? loadingState.getValue() : null);
            TextBlurHelper.bindBlurBackground(tvAddress, loading, tvAddress.getResources().getColor(R.color.text_primary));
        }
    }
}
