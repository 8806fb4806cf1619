/*
 * Shows a user's track for a time window held by the view model. onCreate copies the user extra
 * into the view model, sets up the toolbar title and the two time fields, subscribes to the view
 * model's events, and then loads the track. A refresh event loads again; a history event adds a
 * detail fragment once and asks for history; the loading state drives one reused loading dialog.
 */
package com.prisavia.location.module.track;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.track.ui.TrackDetailFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.databinding.ActivityTrackBinding;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Calendar;

/**
 * A friend's track in a chosen time window: start and end address, the route as a list of points, and the history.
 */
@AndroidEntryPoint
public class TrackActivity extends Hilt_TrackActivity<ActivityTrackBinding> {

    public static final String EXTRA_USER = "extra_user";

    public TrackViewModel viewModel;
    public CommonLoadingDialog loadingDialog;
    public UserInfo user;

    public static void start(Context context, UserInfo user) {
        Intent intent = new Intent(context, TrackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This is read back with getParcelableExtra under the same key, so UserInfo has to be
        // Parcelable.
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar bar) {
        bar.statusBarDarkFont(true);
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(TrackViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: readIntentExtras sets user before initView builds the title from it.
        readIntentExtras();
        initView();
        observeViewModel();
        viewModel.loadTrack();
    }

    public final void readIntentExtras() {
        // Null when the extra is missing; the view model still receives that null, and the title
        // is then left unchanged.
        user = getIntent().getParcelableExtra(EXTRA_USER);
        viewModel.setUser(user);
    }

    public final void initView() {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        if (user != null) {
            setTitle(getString(R.string.track_title, user.getDisplayName()));
        }
        binding.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.tvEndTime.setOnClickListener(this::onEndTimeClick);
    }

    public final void observeViewModel() {
        viewModel.getRefreshTrigger().observe(this, this::onRefresh);
        viewModel.getHistoryTrigger().observe(this, this::onShowHistory);
        viewModel.getErrorEvent().observe(this, this::onLoadError);
        viewModel.getLoadingState().observe(this, this::onLoadingChanged);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onStartTimeClick(View view) {
        // Opens the pickers at the current start time, or at now when that converts to 0, and
        // sends the chosen time to the view model.
        pickTime(CheckUtils.toLong(viewModel.getStartTime().getValue()), viewModel::onStartTimeChanged);
    }

    private void onEndTimeClick(View view) {
        pickTime(CheckUtils.toLong(viewModel.getEndTime().getValue()), viewModel::onEndTimeChanged);
    }

    public final void pickTime(long current, Consumer<Long> callback) {
        Calendar calendar = Calendar.getInstance();
        // 0 is treated as unset and replaced by the current time.
        calendar.setTimeInMillis(current == 0 ? System.currentTimeMillis() : current);
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // The picker's month is 0-based, like Calendar.MONTH, so it is stored unchanged.
            calendar.set(year, month, day);
            // The callback fires only after both pickers are confirmed; cancelling either one
            // leaves the time as it was. The final true asks for a 24-hour clock.
            new TimePickerDialog(this, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                // Seconds and milliseconds carry over from the starting time, so starting at
                // 10:30:45.500 and picking 14:05 yields 14:05:45.500.
                calendar.set(Calendar.MINUTE, minute);
                callback.accept(calendar.getTimeInMillis());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onRefresh(Object ignored) {
        viewModel.loadTrack();
    }

    private void onShowHistory(Object ignored) {
        binding.historyContainer.setVisibility(View.VISIBLE);
        // The fragment is added only for the first history event; later events keep the one
        // already in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.history_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.history_container, new TrackDetailFragment())
                    .commit();
        }
        // History is requested on every event, whether or not the fragment was just added.
        viewModel.requestHistory();
    }

    private void onLoadError(Void ignored) {
        ToastUtils.show(R.string.track_load_fail, Toast.LENGTH_SHORT);
    }

    private void onLoadingChanged(Boolean loading) {
        showLoading(CheckUtils.isTrue(loading));
    }

    public void showLoading(boolean show) {
        if (show) {
            // Created on first use and reused afterwards, so repeated loading states share one
            // dialog.
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
