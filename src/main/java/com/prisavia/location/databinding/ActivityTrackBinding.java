/*
 * Binds the track screen to a TrackViewModel. Six LiveData sources each own one dirty bit: start
 * time is 0, end time 1, start text 2, end text 3, route points 4 and the member-required flag 5.
 * The view model itself owns bit 6 (0x40). A LiveData change reaches onFieldChange, which sets
 * that source's bit, and executeBindings then reruns only the blocks whose mask meets the set
 * bits. Every mask includes 0x40, so replacing the view model re-reads and re-registers all six
 * sources and reattaches the three click listeners.
 */
package com.prisavia.location.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.amap.api.maps.model.LatLng;
import com.prisavia.location.module.track.TrackViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import java.util.List;

public class ActivityTrackBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView btnRefresh;

    @NonNull
    public final TextView btnHistory;

    @NonNull
    public final TextView tvStartAddress;

    @NonNull
    public final TextView tvEndAddress;

    @NonNull
    public final View layoutMemberRequired;

    @NonNull
    public final TextView btnMember;

    @NonNull
    public final TextView tvRouteTitle;

    @NonNull
    public final TextView tvRoute;

    @NonNull
    public final FrameLayout historyContainer;

    protected ActivityTrackBinding(@NonNull View root) {
        // The 6 passed up matches the six local field ids, 0 to 5, that executeBindings registers
        // and onFieldChange accepts.
        super(root, 6);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvStartTime = root.findViewById(R.id.tv_start_time);
        this.tvEndTime = root.findViewById(R.id.tv_end_time);
        this.btnRefresh = root.findViewById(R.id.btn_refresh);
        this.btnHistory = root.findViewById(R.id.btn_history);
        this.tvStartAddress = root.findViewById(R.id.tv_start_address);
        this.tvEndAddress = root.findViewById(R.id.tv_end_address);
        this.layoutMemberRequired = root.findViewById(R.id.layout_member_required);
        this.btnMember = root.findViewById(R.id.btn_member);
        this.tvRouteTitle = root.findViewById(R.id.tv_route_title);
        this.tvRoute = root.findViewById(R.id.tv_route);
        this.historyContainer = root.findViewById(R.id.history_container);
        invalidateAll();
    }

    @NonNull
    public static ActivityTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityTrackBinding(root);
    }

    @Nullable
    private TrackViewModel mViewModel;

    public void setViewModel(@Nullable TrackViewModel viewModel) {
        this.mViewModel = viewModel;
        // Setting a null view model also reruns everything. The times and addresses then get null
        // text, the route title shows the empty-route string, and the member-required flag unboxes
        // to false.
        invalidate(0x40L);
    }

    @Nullable
    public TrackViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * These listeners are created once per binding, so the same instances are reattached on each
     * view-model change. Each one reads mViewModel at click time, so a click while it is null does
     * nothing.
     */
    private final View.OnClickListener mRefreshClick = this::onRefreshClick;
    private final View.OnClickListener mHistoryClick = this::onHistoryClick;
    private final View.OnClickListener mMemberClick = this::onMemberClick;

    private void onRefreshClick(View view) {
        TrackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onRefreshClick();
        }
    }

    private void onHistoryClick(View view) {
        TrackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onHistoryClick();
        }
    }

    private void onMemberClick(View view) {
        TrackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openMemberPage();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 5 are exactly the ones registered in executeBindings. For example, id 2 sets
        // bit 0x4, which only the start-address mask 0x44 matches. Any other id returns false and
        // marks nothing.
        if (localFieldId >= 0 && localFieldId <= 5) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    private static CharSequence formatTime(@Nullable Long time) {
        // Null and 0 both mean no time and give null. Any other value is taken as epoch
        // milliseconds and formatted with Android's DateFormat as year-month-day followed by
        // 24-hour hour and minute.
        return time == null || time == 0L ? null : DateFormat.format("yyyy-MM-dd HH:mm", time);
    }

    private static CharSequence formatAddress(@NonNull Resources resources, int format, @Nullable String address) {
        // Null and empty addresses both give null instead of a formatted string with an empty
        // argument. Otherwise the address fills the resource's format argument.
        return TextUtils.isEmpty(address) ? null : resources.getString(format, address);
    }

    @Override
    protected void executeBindings() {
        // Each block below runs only when its own LiveData bit or the view-model bit 0x40 is set.
        // For example, flags of 0x2 rerun just the end-time block.
        long dirtyFlags = takeDirtyFlags();
        TrackViewModel viewModel = mViewModel;
        Resources resources = getRoot().getResources();
        if ((dirtyFlags & 0x41L) != 0) {
            LiveData<Long> startTimeLiveData = viewModel != null ? viewModel.getStartTime() : null;
            // The current LiveData, or null when there is no view model, is registered under local
            // id 0. Its later changes therefore reach onFieldChange as id 0 and set bit 0x1.
            updateLiveDataRegistration(0, startTimeLiveData);
            setText(tvStartTime, formatTime(startTimeLiveData != null ? startTimeLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x42L) != 0) {
            LiveData<Long> endTimeLiveData = viewModel != null ? viewModel.getEndTime() : null;
            updateLiveDataRegistration(1, endTimeLiveData);
            setText(tvEndTime, formatTime(endTimeLiveData != null ? endTimeLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            LiveData<String> startTextLiveData = viewModel != null ? viewModel.getStartText() : null;
            updateLiveDataRegistration(2, startTextLiveData);
            setText(tvStartAddress, formatAddress(resources, R.string.track_start_address,
                    startTextLiveData != null ? startTextLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x48L) != 0) {
            LiveData<String> endTextLiveData = viewModel != null ? viewModel.getEndText() : null;
            updateLiveDataRegistration(3, endTextLiveData);
            setText(tvEndAddress, formatAddress(resources, R.string.track_end_address,
                    endTextLiveData != null ? endTextLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            LiveData<List<LatLng>> routePointsLiveData = viewModel != null ? viewModel.getRoutePoints() : null;
            updateLiveDataRegistration(4, routePointsLiveData);
            List<LatLng> routePoints = routePointsLiveData != null ? routePointsLiveData.getValue() : null;
            // A null list and an empty list are handled the same way: the title gets the
            // empty-route string and the route text is set to null.
            if (routePoints == null || routePoints.isEmpty()) {
                tvRouteTitle.setText(R.string.track_route_empty);
                setText(tvRoute, null);
            } else {
                setText(tvRouteTitle, resources.getString(R.string.track_route_title, routePoints.size()));
                StringBuilder route = new StringBuilder();
                // Points are numbered from 1 and joined by newlines with no trailing newline. With
                // two points, the title gets the count 2 and the text is the first formatted line,
                // a newline, then the second.
                for (int i = 0; i < routePoints.size(); i++) {
                    LatLng point = routePoints.get(i);
                    if (i > 0) {
                        route.append('\n');
                    }
                    route.append(resources.getString(R.string.track_route_point, i + 1, point.latitude, point.longitude));
                }
                setText(tvRoute, route.toString());
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            LiveData<Boolean> memberRequiredLiveData = viewModel != null ? viewModel.getMemberRequired() : null;
            updateLiveDataRegistration(5, memberRequiredLiveData);
            // safeUnbox turns a missing value into false. With no view model or no value yet,
            // setGone therefore receives true for the member-required layout.
            boolean memberRequired = safeUnbox(memberRequiredLiveData != null ? memberRequiredLiveData.getValue() : null);
            ViewBindingAdapters.setGone(layoutMemberRequired, !memberRequired);
        }
        // The listeners depend only on the view model, so a LiveData change alone never reattaches
        // them.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewBindingAdapters.setOnClick(btnRefresh, mRefreshClick);
            ViewBindingAdapters.setOnClick(btnHistory, mHistoryClick);
            ViewBindingAdapters.setOnClick(btnMember, mMemberClick);
        }
    }
}
