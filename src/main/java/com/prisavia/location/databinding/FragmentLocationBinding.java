/*
 * Binds the location screen's views to a LocationViewModel. The constructor looks up each view by
 * id, and setViewModel stores the model and marks it dirty. executeBindings then copies four
 * LiveData values into the views and wires the five buttons. Each LiveData sits in an observed
 * slot from 0 to 3, and a change in it sets the matching low dirty bit through onFieldChange; the
 * view model owns bit 0x10. Every block reruns when either its own slot bit or the model bit is
 * set, so swapping the model refreshes everything while a single LiveData change refreshes only
 * its own views.
 */
package com.prisavia.location.databinding;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.module.location.LocationViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

/**
 * Dirty bits are 0x1 for the selected user, 0x2 for the selected location, 0x4 for the no-friends
 * flag, 0x8 for the login flag and 0x10 for the view model; for slot n below 4 the bit is 1L << n.
 */
public class FragmentLocationBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvLoginHint;

    @NonNull
    public final TextView tvSelectedName;

    @NonNull
    public final TextView tvSelectedAddress;

    @NonNull
    public final TextView tvSelectedCoordinate;

    @NonNull
    public final TextView tvSelectedTime;

    @NonNull
    public final TextView btnLocate;

    @NonNull
    public final TextView btnTrack;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final TextView btnInvite;

    @NonNull
    public final TextView btnAddFriend;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentLocationBinding(@NonNull View root) {
        // The 4 is the number of observed slots, which matches the registration indexes 0 to 3 in
        // executeBindings and the range accepted by onFieldChange.
        super(root, 4);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvLoginHint = root.findViewById(R.id.tv_login_hint);
        this.tvSelectedName = root.findViewById(R.id.tv_selected_name);
        this.tvSelectedAddress = root.findViewById(R.id.tv_selected_address);
        this.tvSelectedCoordinate = root.findViewById(R.id.tv_selected_coordinate);
        this.tvSelectedTime = root.findViewById(R.id.tv_selected_time);
        this.btnLocate = root.findViewById(R.id.btn_locate);
        this.btnTrack = root.findViewById(R.id.btn_track);
        this.btnShare = root.findViewById(R.id.btn_share);
        this.btnInvite = root.findViewById(R.id.btn_invite);
        this.btnAddFriend = root.findViewById(R.id.btn_add_friend);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        // Marks every bit dirty so the first pass fills all views and attaches the listeners even
        // if setViewModel is never called.
        invalidateAll();
    }

    @NonNull
    public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, and the root is only added to parent afterwards
        // when attachToParent is true, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLocationBinding(root);
    }

    @Nullable
    private LocationViewModel mViewModel;

    public void setViewModel(@Nullable LocationViewModel viewModel) {
        this.mViewModel = viewModel;
        // Only bit 0x10 is set, but every block's mask includes it, so a new model causes all four
        // LiveData sources to be re-read and the listeners to be reattached.
        invalidate(0x10L);
    }

    @Nullable
    public LocationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Listeners are created once per binding and read mViewModel at click time, so they follow
     * later setViewModel calls without being replaced.
     */
    private final View.OnClickListener mLocateClick = this::onLocateClick;
    private final View.OnClickListener mTrackClick = this::onTrackClick;
    private final View.OnClickListener mShareClick = this::onShareClick;
    private final View.OnClickListener mInviteClick = this::onInviteClick;
    private final View.OnClickListener mAddFriendClick = this::onAddFriendClick;

    /**
     * A click that arrives while no model is set is dropped; the other four handlers follow the
     * same pattern.
     */
    private void onLocateClick(View view) {
        LocationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.refreshLocation();
        }
    }

    private void onTrackClick(View view) {
        LocationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onTrackClick();
        }
    }

    private void onShareClick(View view) {
        LocationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onShareClick();
        }
    }

    private void onInviteClick(View view) {
        LocationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onInviteClick();
        }
    }

    private void onAddFriendClick(View view) {
        LocationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onAddFriendClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a change in slot n to bit 1L << n. For example, a login LiveData change in slot 3
        // sets 0x8, so only the 0x18 block reruns. Ids outside 0 to 3 are reported as not handled.
        if (localFieldId >= 0 && localFieldId <= 3) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits and the model are each read once at the start, so every block sees the
        // same snapshot and the same model instance.
        long dirtyFlags = takeDirtyFlags();
        LocationViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x11L) != 0) {
            LiveData<UserInfo> selectedUserLiveData = viewModel != null ? viewModel.getSelectedUser() : null;
            // Re-registering slot 0 on each pass moves observation to whatever LiveData the
            // current model returns, or to null when there is no model; onFieldChange depends on
            // this slot number.
            updateLiveDataRegistration(0, selectedUserLiveData);
            UserInfo selectedUser = selectedUserLiveData != null ? selectedUserLiveData.getValue() : null;
            setText(tvSelectedName, selectedUser != null ? selectedUser.getDisplayName() : null);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            LiveData<LocationInfo> selectedLocationLiveData = viewModel != null ? viewModel.getSelectedLocation() : null;
            updateLiveDataRegistration(1, selectedLocationLiveData);
            LocationInfo location = selectedLocationLiveData != null ? selectedLocationLiveData.getValue() : null;
            if (location != null) {
                setText(tvSelectedAddress, location.getAddress());
                setText(tvSelectedCoordinate, tvSelectedCoordinate.getResources().getString(R.string.location_coordinate,
                        location.getLatitude(), location.getLongitude()));
                // A time of zero or below clears the line. Otherwise the value is formatted as
                // epoch milliseconds with the yyyy-MM-dd HH:mm pattern in the default time zone
                // and inserted into location_updated.
                setText(tvSelectedTime, location.getTime() > 0 ? tvSelectedTime.getResources().getString(R.string.location_updated,
                        DateFormat.format("yyyy-MM-dd HH:mm", location.getTime())) : null);
            } else {
                // With no location value, which includes having no model, the address shows the
                // no-position text and the coordinate and time lines are cleared.
                tvSelectedAddress.setText(R.string.location_no_position);
                setText(tvSelectedCoordinate, null);
                setText(tvSelectedTime, null);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            LiveData<Boolean> hasNoFriendsLiveData = viewModel != null ? viewModel.getHasNoFriends() : null;
            updateLiveDataRegistration(2, hasNoFriendsLiveData);
            // safeUnbox turns a missing value into false, so with no model or no value yet the
            // flag passed for tvEmpty is true.
            boolean hasNoFriends = safeUnbox(hasNoFriendsLiveData != null ? hasNoFriendsLiveData.getValue() : null);
            ViewBindingAdapters.setGone(tvEmpty, !hasNoFriends);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            LiveData<Boolean> loggedInLiveData = viewModel != null ? viewModel.getLoggedIn() : null;
            updateLiveDataRegistration(3, loggedInLiveData);
            boolean loggedIn = safeUnbox(loggedInLiveData != null ? loggedInLiveData.getValue() : null);
            // The hint's flag is true when there is no model at all or the user is logged in.
            ViewBindingAdapters.setGone(tvLoginHint, viewModel == null || loggedIn);
        }
        // Listeners depend only on the model bit, so LiveData changes never reattach them.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapters.setOnClick(btnLocate, mLocateClick);
            ViewBindingAdapters.setOnClick(btnTrack, mTrackClick);
            ViewBindingAdapters.setOnClick(btnShare, mShareClick);
            ViewBindingAdapters.setOnClick(btnInvite, mInviteClick);
            ViewBindingAdapters.setOnClick(btnAddFriend, mAddFriendClick);
        }
    }
}
