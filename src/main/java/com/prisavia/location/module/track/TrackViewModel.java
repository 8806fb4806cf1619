/*
 * Holds the state behind a track screen: a time window, the current user's raw track points, the
 * route line drawn from them and the addresses at its two ends, all exposed as LiveData. loadTrack
 * fetches points from the track repository, shifts a virtual user's timestamps to now, asks the
 * trace client for a corrected route and rejects routes under two points. A successful result is
 * kept in cachedTrack, which loadStoredTrack thins into trackPoints when requestHistory is called.
 * Refresh and history clicks first check the member record from the location repository and open
 * the member page when it is expired.
 */
package com.prisavia.location.module.track;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.livedata.SingleLiveEvent;
import app.di.Strings;
import app.strings.LogUtil;
import app.strings.ServiceConfig;

import base.BaseViewModel;

import model.MemberInfo;
import model.TrackPoint;

import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.TrackRepository;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.disposables.Disposable;

import com.prisavia.location.utils.AppSchedulers;

import trackdata.TrackResult;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import logging.AppLog;

import core.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@HiltViewModel
public class TrackViewModel extends BaseViewModel {

    public static final String TAG = Strings.decode("", "");

    public final TrackRepository trackRepository;
    /**
     * Read only through getLocation(), whose MemberInfo value and isExpired() decide whether
     * member-only actions go ahead.
     */
    public final LocationRepository accountRepository;
    public final boolean initialized;
    /**
     * Stays null if LBSTraceClient.getInstance throws in initTraceClient.
     */
    public LBSTraceClient traceClient;

    public UserInfo user;
    /**
     * Last successful loadTrack result; set to null when a load starts or fails, and the only
     * source loadStoredTrack reads.
     */
    public TrackResult cachedTrack;
    /**
     * Start and end of the query window in epoch milliseconds; applyTimeRange keeps end minus
     * start between zero and one day.
     */
    public final MutableLiveData<Long> startTime = new MutableLiveData<>();
    public final MutableLiveData<Long> endTime = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pendingRequest = new MutableLiveData<>();
    public final MutableLiveData<Boolean> memberRequired = new MutableLiveData<>();
    /**
     * Addresses of the first and last raw point of the latest load, reset to empty text at each
     * loadTrack.
     */
    public final MutableLiveData<String> startText = new MutableLiveData<>("");
    public final MutableLiveData<String> endText = new MutableLiveData<>("");
    public boolean loggedOnce;
    /**
     * Its clear() is called by onHistoryClick once the user and member checks pass; refresh is
     * handled the same way by onRefreshClick.
     */
    public final SingleLiveEvent<?> history = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> refresh = new SingleLiveEvent<>();

    /**
     * Thinned points from filterTrackPoints; set to null when a load starts so loadStoredTrack
     * will rebuild it from the new result.
     */
    public final MutableLiveData<List<TrackPoint>> trackPoints = new MutableLiveData<>();
    /**
     * Either the corrected route from the trace client or, after a trace failure or timeout, the
     * raw coordinates in order.
     */
    public final MutableLiveData<List<LatLng>> routePoints = new MutableLiveData<>();

    public final SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> errorEvent = new SingleLiveEvent<>();

    @Inject
    public TrackViewModel(Application application, TrackRepository trackRepository, LocationRepository accountRepository) {
        this.initialized = true;
        this.trackRepository = trackRepository;
        this.accountRepository = accountRepository;
        initTraceClient(application);
        // Starts with the one-day window ending now, so loadTrack has a range before any time is
        // picked.
        initDefaultRange();
        LogUtil.logMessage(Strings.decode("", ""));
    }

    public LiveData<Boolean> getLoadingState() { return loading; }
    public LiveData<Void> getErrorEvent() { return errorEvent; }
    public LiveData<List<TrackPoint>> getTrackPoints() { return trackPoints; }
    public LiveData<List<LatLng>> getRoutePoints() { return routePoints; }
    public LiveData<String> getStartText() { return startText; }
    public LiveData<String> getEndText() { return endText; }
    public LiveData<Long> getStartTime() { return startTime; }
    public LiveData<Long> getEndTime() { return endTime; }
    public LiveData<?> getHistoryTrigger() { return history; }
    public LiveData<?> getRefreshTrigger() { return refresh; }
    public LiveData<Boolean> getMemberRequired() { return memberRequired; }
    public LiveData<Boolean> getPendingRequest() { return pendingRequest; }
    public UserInfo getUser() { return user; }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /** 选择开始时间 */
    public void onStartTimeChanged(long time) {
        // A zero time is ignored and leaves the window unchanged; otherwise the current end is
        // kept as the other bound.
        if (time == 0) return;
        applyTimeRange(true, time, CheckUtils.toLong(this.endTime.getValue()));
    }

    /** 选择结束时间 */
    public void onEndTimeChanged(long timeEnd) {
        if (timeEnd == 0) return;
        applyTimeRange(false, CheckUtils.toLong(this.startTime.getValue()), timeEnd);
    }

    public final void initTraceClient(Application application) {
        try {
            traceClient = LBSTraceClient.getInstance(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initDefaultRange() {
        long now = System.currentTimeMillis();
        startTime.setValue(now - ServiceConfig.MILLISECONDS_PER_DAY);
        endTime.setValue(now);
    }

    public void loadTrack() {
        // Cleared first so the end addresses of a previous load are not shown while this one runs
        // or if it fails.
        startText.setValue("");
        endText.setValue("");
        logViewOnce();

        // setUser must have been called with a non-null user first, since Single.just throws a
        // NullPointerException for null at this call.
        Single.just(user)
                .flatMap(account -> {
                    // Virtual users get every stored point regardless of the window; other users
                    // get the points between startTime and endTime for their id.
                    if (account.isVirtual()) {
                        LogUtil.logMessage(Strings.decode("", ""));
                        return trackRepository.fetchAll();
                    }
                    LogUtil.logMessage(Strings.decode("", ""));
                    return trackRepository.queryTrack(
                            CheckUtils.toLong(startTime.getValue()),
                            CheckUtils.toLong(endTime.getValue()),
                            account.getId()
                    );
                })
                .map(track -> {
                    // Moves a virtual track so its first point is now, keeping the gaps: with the
                    // first point at 1,000 and now 5,000 the offset is 4,000, so a point at 1,600
                    // becomes 5,600. The offset is taken before the first time is overwritten.
                    if (user.isVirtual() && !track.isEmpty()) {
                        long now = System.currentTimeMillis();
                        long offset = now - track.get(0).getTime();
                        track.get(0).setTime(now);

                        for (int i = 1; i < track.size(); i++) {
                            TrackPoint p = track.get(i);
                            p.setTime(p.getTime() + offset);
                        }
                    }
                    return track;
                })
                .flatMap(this::processTrackPoints)
                .map(TrackViewModel::requireValidRoute)
                .compose(AppSchedulers.Transformers.mainThread())
                .subscribe(new SingleObserver<TrackResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable e) {
                        addDisposable(e);
                        loading.setValue(true);
                        // Clearing these at subscribe time makes a history request during loading
                        // return early, and after success lets loadStoredTrack rebuild from the
                        // new points.
                        cachedTrack = null;
                        trackPoints.setValue(null);
                    }

                    @Override
                    public void onSuccess(@NonNull TrackResult result) {
                        loading.setValue(false);
                        cachedTrack = result;
                        List<LatLng> latLngs = result.latLngs;
                        routePoints.setValue(latLngs);
                        MemberInfo member = accountRepository.getLocation().getValue();
                        // Only a virtual user with an expired member record raises memberRequired;
                        // the route is still shown.
                        if (user.isVirtual() && member != null && member.isExpired()) {
                            memberRequired.setValue(true);
                        }
                        List<TrackPoint> trackList = result.points;
                        // Raw points are never empty here, so this only skips a single-point
                        // track, whose texts stay empty.
                        if (trackList.size() >= 2) {
                            updateRangeText(trackList.get(0), trackList.get(trackList.size() - 1));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // Reached for repository errors, an empty point list or a route of at most
                        // one point, never for trace failures, which onErrorReturn absorbs.
                        cachedTrack = null;
                        loading.setValue(false);
                        errorEvent.clear();
                    }
                });
    }

    private SingleSource<TrackResult> processTrackPoints(List<TrackPoint> points) throws Throwable {
        if (points == null || points.isEmpty()) {
            throw new Exception(Strings.decode("", ""));
        }
        // Cleared before filling below so the fallback route holds only this call's points.
        List<LatLng> routeLatLngs = new ArrayList<>();

        // The trace query starts only when this Single is subscribed, once per subscription, with
        // line id 1.
        return new Single<TrackResult>() {
                    @Override
                    protected void subscribeActual(@NonNull SingleObserver<? super TrackResult> observer) {
                        List<TraceLocation> traceLocationList = toTraceLocations(points);
                        traceClient.queryProcessedTrace(1, traceLocationList, LBSTraceClient.TYPE_AMAP, new TraceListener() {

                            @Override
                            public void onRequestFailed(int lineID, String errorInfo) {
                                observer.onError(new Exception(errorInfo));
                            }

                            // Partial segments are ignored; only the final route in onFinished is
                            // used.
                            @Override
                            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
                            }

                            @Override
                            public void onFinished(int lineID, List<LatLng> linePoints, int distance, int waitingTime) {
                                List<LatLng> corrected = new ArrayList<>();
                                for (LatLng p : linePoints) {
                                    corrected.add(new LatLng(p.latitude, p.longitude));
                                }
                                // The flag is false for a corrected route and true for the raw
                                // fallback below, so the two kinds of result can be told apart.
                                observer.onSuccess(new TrackResult(points, corrected, false));
                            }
                        });
                    }
                }
                .timeout(2, TimeUnit.MINUTES).onErrorReturn(throwable -> {
                    AppLog.e(TAG, Strings.decode("", "") + throwable.getMessage());
                    routeLatLngs.clear();
                    for (TrackPoint point : points) {
                        routeLatLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                    return new TrackResult(points, routeLatLngs, true);
                });
    }

    /**
     * 将 TrackPoint 转换为定位 SDK 所需的 TraceLocation 对象列表。
     *
     * @param points 包含轨迹数据的 TrackPoint 列表
     * @return 一个 TraceLocation 对象的列表，可直接用于轨迹纠偏 API
     */
    @NotNull
    public final ArrayList<TraceLocation> toTraceLocations(List<TrackPoint> points) {
        // One TraceLocation per point, in the same order, carrying position, time, bearing and
        // speed.
        ArrayList<TraceLocation> locations = new ArrayList<>(points.size());
        for (TrackPoint point : points) {
            TraceLocation location = new TraceLocation();
            location.setLatitude(point.getLatitude());
            location.setLongitude(point.getLongitude());
            location.setTime(point.getTime());
            location.setBearing(point.getBearing());
            location.setSpeed(point.getSpeed());
            locations.add(location);
        }
        return locations;
    }

    public static TrackResult requireValidRoute(TrackResult result) throws Throwable {
        // A route of zero or one point is turned into an error, so loadTrack's onError runs
        // instead of onSuccess; a single raw point taken through the fallback ends here.
        if (result.latLngs == null || result.latLngs.size() <= 1) {
            throw new Exception(Strings.decode("", ""));
        }
        return result;
    }

    public void requestHistory() {
        pendingRequest.setValue(true);
        loadStoredTrack();
    }

    public void openMemberPage() {
        LogUtil.logMessage(Strings.decode("", ""));
        MemberActivity.start(AppContext.getContext(), 1003);
    }

    /**
     * Keeps the first and last points, and any middle point whose address differs from the last
     * kept point or whose time is at least 60,000 ms from it. With A at 0 s, A at 30 s, A at 70 s,
     * B at 80 s and C at 90 s, the point at 30 s is dropped and the rest kept.
     */
    public static List<TrackPoint> filterTrackPoints(List<TrackPoint> points) throws Throwable {
        List<TrackPoint> result = new ArrayList<>();
        TrackPoint last = null;
        for (int i = 0; i < points.size(); i++) {
            TrackPoint point = points.get(i);

            if (i == 0 || i == points.size() - 1) {
                result.add(point);
                last = point;
                continue;
            }
            if (last == null || !Objects.equals(point.getAddress(), last.getAddress())
                    || Math.abs(point.getTime() - last.getTime()) >= 60000) {
                result.add(point);
                last = point;
            }
        }
        return result;
    }

    public void updateRangeText(TrackPoint start, TrackPoint end) {
        startText.setValue(start.getAddress());
        endText.setValue(end.getAddress());
    }

    public void onRefreshClick() {
        // Nothing happens until setUser has supplied a user.
        if (user == null) {
            return;
        }
        MemberInfo member = accountRepository.getLocation().getValue();
        // An expired member record opens the member page instead of triggering the refresh.
        if (member != null && member.isExpired()) {
            MemberActivity.start(AppContext.getContext(), 1003);
            return;
        }
        refresh.clear();
    }

    public void onHistoryClick() {
        if (user == null) {
            return;
        }
        MemberInfo member = accountRepository.getLocation().getValue();
        if (member != null && member.isExpired()) {
            MemberActivity.start(AppContext.getContext(), 1003);
            return;
        }
        history.clear();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        LogUtil.logMessage(Strings.decode("", ""));
    }

    /**
     * Reports only on the first loadTrack of this ViewModel; later loads skip it.
     */
    public final void logViewOnce() {
        if (!loggedOnce) {
            loggedOnce = true;
            LogUtil.reportMessage(Strings.decode("", ""));
        }
    }

    /**
     * With D as ServiceConfig.MILLISECONDS_PER_DAY: a pick that keeps start at or before end and
     * the gap at most D changes only the picked bound. Otherwise the window is rebuilt from the
     * pick, so a start picked 2D before the end gives start plus D as the new end, and an end
     * picked before the start gives end minus D as the new start.
     */
    public final void applyTimeRange(boolean isStartSelection, long startValue, long endValue) {
        long maxDuration = ServiceConfig.MILLISECONDS_PER_DAY;

        // Equal bounds and a gap of exactly D are both accepted.
        if (startValue <= endValue && (endValue - startValue) <= maxDuration) {
            if (isStartSelection) {
                startTime.setValue(startValue);
            } else {
                endTime.setValue(endValue);
            }
        } else {
            if (isStartSelection) {
                startTime.setValue(startValue);
                endTime.setValue(startValue + maxDuration);
            } else {
                startTime.setValue(endValue - maxDuration);
                endTime.setValue(endValue);
            }

            // The toast appears only when the window had to be rebuilt.
            ToastUtils.show(R.string.track_choose_time_error, 0);
        }
    }

    public final void loadStoredTrack() {
        // Without a successful load there is nothing to filter, so a history request is ignored.
        if (cachedTrack == null || cachedTrack.points == null) {
            return;
        }

        List<TrackPoint> value = trackPoints.getValue();
        // Already-filled points are kept, so repeated history requests do not filter the same
        // result again.
        if (value != null && !value.isEmpty()) return;
        Single.just(cachedTrack.points)
                .map(TrackViewModel::filterTrackPoints)
                .compose(AppSchedulers.Transformers.mainThread())
                .subscribe(new SingleObserver<List<TrackPoint>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable error) {
                        addDisposable(error);
                        loading.setValue(true);
                    }

                    @Override
                    public void onSuccess(@NonNull List<TrackPoint> result) {
                        trackPoints.setValue(result);
                        loading.setValue(false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only loading is reset; trackPoints keeps its previous value.
                        loading.setValue(false);
                    }
                });
    }
}
