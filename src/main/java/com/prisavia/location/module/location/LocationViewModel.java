/*
 * Backs the map screen's member list and selection. Users from the user repository feed friends
 * through updateFriendList, and hasNoFriends is derived from that list, while selectedLocation
 * follows whatever user selectUser sets. Click handlers read membership info from the location
 * repository to choose between the add-friend screen and the membership screen. The one-shot
 * events carry tracking, share and permission results to the view. The view model registers itself
 * with the uploader and the user repository in the constructor and removes both registrations in
 * onCleared.
 */
package com.prisavia.location.module.location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import collections.ListUtils;

import permission.PermissionChecker;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.utils.LocationUploader;
import com.prisavia.location.utils.PermissionUtil;
import com.prisavia.location.utils.TrackingUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import javax.inject.Inject;

import app.livedata.SingleLiveEvent;

import dagger.hilt.android.lifecycle.HiltViewModel;

import model.MemberInfo;

import common.ActivityUtils;
import core.AppContext;

import app.di.Strings;

import base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

@HiltViewModel
public class LocationViewModel extends BaseViewModel implements LocationUploader.LocationListener, UserRepository.UserListener {

    /**
     * Supplies the user list that feeds friends and receives the locations reported by the
     * uploader.
     */
    public final UserRepository locationRepository;
    /**
     * Its getLocation LiveData holds the MemberInfo whose expiry gates adding friends and decides
     * isLoggedIn.
     */
    public final LocationRepository accountRepository;
    public final LocationUploader locationManager;
    public final MutableLiveData<UserInfo> selectedUser = new MutableLiveData<>();
    /**
     * Recomputed on each selectedUser change; a null user or a user without a location yields
     * null.
     */
    public final LiveData<LocationInfo> selectedLocation = Transformations.map(selectedUser, LocationViewModel::locationOf);
    public final SingleLiveEvent<LocationInfo> trackLocation = new SingleLiveEvent<>();
    public final SingleLiveEvent<UserInfo> focusUser = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> shareClickEvent = new SingleLiveEvent<>();
    public final MediatorLiveData<List<UserInfo>> friends = new MediatorLiveData<>();
    /**
     * Entry for the local user, labelled and flagged in initialize and prepended to every list
     * friends receives.
     */
    public final UserInfo myUserInfo = new UserInfo();
    public final SingleLiveEvent<?> permissionDeniedEvent = new SingleLiveEvent<>();
    /**
     * Assigned in the constructor because it is final; since updateFriendList always adds
     * myUserInfo, every list it emits maps to false.
     */
    public final LiveData<Boolean> hasNoFriends;

    @Inject
    public LocationViewModel(UserRepository locationRepository,
                             LocationUploader locationManager,
                             LocationRepository accountRepository) {
        this.locationRepository = locationRepository;
        this.accountRepository = accountRepository;
        this.locationManager = locationManager;
        initialize();
        this.hasNoFriends = Transformations.map(friends, LocationViewModel::isNullOrEmpty);
        // Each registration here is undone in onCleared, so the uploader and repository stop
        // calling back into a cleared view model.
        locationManager.addListener(this);
        locationRepository.addListener(this);
    }


    public static Boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    // The current user is always listed first.
    private void updateFriendList(List<UserInfo> userInfos) {
        // Copies before inserting so the repository's list is left untouched, and null becomes an
        // empty list. Example: [A, B] gives [me, A, B], and null gives [me].
        List<UserInfo> list = userInfos == null ? new ArrayList<>() : new ArrayList<>(userInfos);
        list.add(0, myUserInfo);
        friends.setValue(list);
    }

    public static LocationInfo locationOf(UserInfo user) {
        return user == null ? null : user.getLocation();
    }

    public void onInviteClick() {
        // Only a present, unexpired membership opens the add-friend search; anything else,
        // including no MemberInfo yet, goes to the membership screen.
        MemberInfo memberInfo = accountRepository.getLocation().getValue();
        if (memberInfo != null && !memberInfo.isExpired()) {
            AddFriendActivity.start(ActivityUtils.getTopActivity(), AddFriendActivity.SOURCE_SEARCH);
        } else {
            MemberActivity.start(AppContext.getContext(), 1003);
        }
    }

    public void onAddFriendClick() {
        // Same membership gate as onInviteClick, but the add-friend screen is opened with the map
        // as its source.
        MemberInfo memberInfo = accountRepository.getLocation().getValue();
        if (memberInfo != null && !memberInfo.isExpired()) {
            AddFriendActivity.start(ActivityUtils.getTopActivity(), AddFriendActivity.SOURCE_MAP);
        } else {
            MemberActivity.start(AppContext.getContext(), 1003);
        }
    }

    public void refreshLocation() {
        // Re-emits the current location through trackLocation; does nothing when no user is
        // selected or the selected user has no location.
        LocationInfo locationInfo = selectedLocation.getValue();
        if (locationInfo == null) return;
        trackLocation.setValue(locationInfo);
    }

    public void onTrackClick() {
        UserInfo userInfo = selectedUser.getValue();
        if (userInfo == null) return;
        // Logs a tracking event before opening the track screen for the selected user.
        String event = Strings.decode("", "");
        LogUtil.logEvent(event, TrackingUtils.buildParams(Strings.decode("", ""), 1001));
        TrackActivity.start(ActivityUtils.getTopActivity(), userInfo);
    }

    public void onShareClick() {
        String eventName = Strings.decode("", "");
        LogUtil.logMessage(eventName);
        List<String> deniedPermissions = new ArrayList<>();
        // Collects every permission from PermissionUtil that is not yet granted; whether that list
        // is empty decides which event is cleared below.
        for (String permission : PermissionUtil.getPermissions()) {
            if (!PermissionChecker.hasPermission(permission)) {
                deniedPermissions.add(permission);
            }
        }
        if (ListUtils.isEmpty(deniedPermissions)) {
            shareClickEvent.clear();
        } else {
            permissionDeniedEvent.clear();
        }
    }

    public void selectUser(UserInfo userInfo) {
        selectedUser.setValue(userInfo);
    }

    // Missing member info counts as true.
    public boolean isLoggedIn() {
        // Returns the expiry flag, so only an unexpired membership gives false.
        if (accountRepository.getLocation().getValue() == null)
            return true;
        return accountRepository.getLocation().getValue().isExpired();
    }

    @Override
    public void onUserChanged(UserInfo info) {
    }

    @Override
    public void onLocationsUploaded(List<LocationInfo> locationInfos) {
        // Forwards each batch reported by the uploader to the user repository.
        locationRepository.updateLocations(locationInfos);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        locationManager.removeListener(this);
        locationRepository.removeListener(this);
    }

    public LiveData<UserInfo> getSelectedUser() {
        return selectedUser;
    }

    public LiveData<LocationInfo> getSelectedLocation() {
        return selectedLocation;
    }

    public LiveData<List<UserInfo>> getFriends() {
        return friends;
    }

    public LiveData<Boolean> getHasNoFriends() {
        return hasNoFriends;
    }

    public LiveData<Boolean> getLoggedIn() {
        return accountRepository.getTokenValid();
    }

    public LiveData<MemberInfo> getAccountState() {
        return accountRepository.getLocation();
    }

    public LiveData<LocationInfo> getTrackLocation() {
        return trackLocation;
    }

    public LiveData<Void> getShareClickEvent() {
        return shareClickEvent;
    }

    public LiveData<UserInfo> getFocusUser() {
        return focusUser;
    }

    public LiveData<?> getPermissionDeniedEvent() {
        return permissionDeniedEvent;
    }

    public final void initialize() {
        myUserInfo.setRemark(AppContext.getContext().getString(R.string.my));
        myUserInfo.setMine(true);
        // Must run only once: a second call adds the same source with a new method reference as
        // its observer, which MediatorLiveData rejects with IllegalArgumentException.
        friends.addSource(locationRepository.getUsers(), this::updateFriendList);
    }

}
