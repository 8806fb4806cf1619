/*
 * Caches the friend list, the DealItem list and the signed-in user, and exposes each as LiveData.
 * Construction starts loading friends and groups. Fetched lists go into the raw MutableLiveData
 * fields; the public views derive from them, users sorted by location time and groups filtered to
 * status 1. Location updates change UserInfo objects inside the cached list, notify listeners on
 * the main thread and republish a copy of the list. observeSession ties the current user to the
 * session flag and LocationRepository's location. The loading flags stop a second request of the
 * same kind while one runs.
 */
package com.prisavia.location.data.repositories;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.api.FriendApi;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;

import request.EmptyRequest;

import core.AppContext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;

import model.DealItem;
import model.MemberInfo;

import javax.inject.Singleton;
import javax.inject.Inject;

import request.CodeRequest;
import request.IdRequest;
import request.LocationsRequest;
import request.PageRequest;
import request.UserRequest;

import response.GroupsResponse;
import response.UserListMapper;

import com.prisavia.location.utils.AppSchedulers;

import app.di.Strings;

@Singleton
public class UserRepository {

    /**
     * Called with a UserInfo whose location was just set; delivery goes through postUserUpdate, so
     * it is on the main thread.
     */
    public interface UserListener {
        void onUserChanged(UserInfo user);
    }

    public static final String TAG = Strings.decode("",
            "");

    public final ConfigRepository session;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Raw, unsorted friend list. Null means not loaded yet; clearAll sets an empty list instead.
     */
    public final MutableLiveData<List<UserInfo>> usersData =
            new MutableLiveData<>(null);

    public final LiveData<List<UserInfo>> users =
            Transformations.map(usersData, UserRepository::sortUsers);

    public final List<UserListener> listeners = new ArrayList<>();

    public final FriendApi api;

    public final MutableLiveData<List<DealItem>> groupsData =
            new MutableLiveData<>(null);

    public final LiveData<List<DealItem>> groups =
            Transformations.map(groupsData, UserRepository::filterActive);

    /**
     * Fed by the two sources observeSession adds. Those sources deliver only while this mediator
     * has an active observer.
     */
    public final MediatorLiveData<UserInfo> currentUserLiveData = new MediatorLiveData<>();

    public UserInfo currentUser;

    public boolean loadingUsers;
    public boolean loadingLocations;
    public boolean loadingCurrentUser;

    @Inject
    public UserRepository(FriendApi api, ConfigRepository session) {
        this.api = api;
        this.session = session;
        loadUsers();
        loadLocations();
    }

    /**
     * Users without a location sort last, the rest by ascending update time. Example: update times
     * 200 and 100 order as 100 then 200, and a user with no location goes after both. Two users
     * without locations compare equal.
     */
    public static int compareByTime(UserInfo u1, UserInfo u2) {
        if (u1.getLocation() == null) {
            return u2.getLocation() == null ? 0 : 1;
        }
        if (u2.getLocation() == null) {
            return -1;
        }
        return Long.compare(u1.getLocation().getUpdateTime(), u2.getLocation().getUpdateTime());
    }

    public static List<UserInfo> sortUsers(List<UserInfo> source) {
        if (source == null) {
            return null;
        }
        // Sorting a copy keeps the list in usersData in its original order, and that is the list
        // removeUser and the update methods scan and change.
        List<UserInfo> temp = new ArrayList<>(source);
        Collections.sort(temp, UserRepository::compareByTime);
        return temp;
    }

    public static List<DealItem> filterActive(List<DealItem> user) {
        if (user == null) {
            return null;
        }
        List<DealItem> list = new ArrayList<>(5);
        for (DealItem item : user) {
            // Only status 1 is kept. An empty input gives an empty list, while null input stays
            // null.
            if (item.getStatus() == 1) {
                list.add(item);
            }
        }
        return list;
    }

    private void notifyListeners(UserInfo user) {
        for (UserListener l : listeners) {
            l.onUserChanged(user);
        }
    }

    public boolean removeUser(UserInfo user) {
        List<UserInfo> list = usersData.getValue();
        if (list == null) {
            return false;
        }
        // Removes from the list object in usersData in place, using equals, then sets that same
        // list again so observers and the sorted view recompute. setValue must run on the main
        // thread.
        boolean removed = list.remove(user);
        if (removed) {
            usersData.setValue(list);
        }
        return removed;
    }


    public final void postUserUpdate(UserInfo user) {
        // Posting to the main looper runs listeners on the main thread whatever thread calls this,
        // one message per user.
        mainHandler.post(() -> notifyListeners(user));
    }

    private void onEnabledChanged(LocationRepository repository, Boolean isLocationEnabled) {
        MemberInfo memberInfo = repository.getLocation().getValue();
        // Equivalent to: the flag is true, and either a stored MemberInfo exists and is expired,
        // or the session is enabled. Example: flag true, MemberInfo null and session disabled
        // loads nothing.
        if ((CheckUtils.isTrue(isLocationEnabled)
                && memberInfo != null && memberInfo.isExpired())
                || (CheckUtils.isTrue(isLocationEnabled)
                && session.isEnabled())) {
            loadCurrentUser();
        }
    }

    private void onStateChanged(LocationRepository repository, MemberInfo memberInfo) {
        // Loads when three things hold: MemberInfo is missing or expired or the session is
        // enabled; the primary flag is true; and the session is enabled or the token is not known
        // valid. A present, unexpired MemberInfo with the session disabled clears the current user
        // instead.
        if ((memberInfo == null || memberInfo.isExpired()) || session.isEnabled()) {
            if (CheckUtils.isTrue(session.getPrimaryFlag().getValue())) {
                if (session.isEnabled() || !CheckUtils.isTrue(repository.getTokenValid().getValue())) {
                    loadCurrentUser();
                }
            }
        } else {
            currentUserLiveData.setValue(null);
            // Clearing the field too makes the next loadCurrentUser fetch again instead of
            // re-emitting the old user.
            currentUser = null;
        }
    }

    public void loadLocations() {
        if (loadingLocations) return;
        // Asks only for the first page of up to 200. The result reaches groupsData through the
        // doOnSuccess in fetchLocations; this observer only tracks the loading flag.
        fetchLocations(0, 200).subscribe(new SingleObserver<GroupsResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLocations = true;
            }

            @Override
            public void onSuccess(@NonNull GroupsResponse data) {
                loadingLocations = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                AppLog.error(Strings.decode("", ""), Strings.decode("", ""), e);
                loadingLocations = false;
            }
        });
    }

    public void loadUsers() {
        if (loadingUsers) {
            return;
        }

        // fetchUsers stores the list itself through doOnSuccess, so onSuccess here only clears the
        // flag.
        fetchUsers().subscribe(
                new SingleObserver<List<UserInfo>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        loadingUsers = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppLog.error(Strings.decode("", ""),
                                Strings.decode(
                                        "",
                                        ""), e);
                        loadingUsers = false;
                    }

                    @Override
                    public void onSuccess(@NonNull List<UserInfo> data) {
                        loadingUsers = false;
                    }
                }
        );
    }

    public void loadCurrentUser() {
        // A cached user is re-emitted without a fetch. Only onStateChanged clearing the field
        // forces a new request.
        if (currentUser != null) {
            currentUserLiveData.setValue(currentUser);
            return;
        }
        // Guards only the network path. A call made while a request is running emits nothing; the
        // value arrives when onSuccess sets it.
        if (loadingCurrentUser) return;

        fetchCurrentUser().subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(@androidx.annotation.NonNull Disposable disposable) {
                loadingCurrentUser = true;
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull UserInfo data) {
                loadingCurrentUser = false;
                currentUser = data;
                currentUserLiveData.setValue(currentUser);
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {
                loadingCurrentUser = false;
                // currentUser stays null on error, so the next call tries again.
                e.printStackTrace();
            }
        });
    }

    public Single<Object> rejectDeal(int id) {
        // Like the other action wrappers below, this only builds the request. Nothing is
        // subscribed here and no cached list or UserInfo is changed.
        return api.rejectDeal(new IdRequest(id))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public void addListener(UserListener listener) {
        listeners.add(listener);
    }

    /**
     * Detaches the same two sources observeSession adds; removing a source that was never added
     * does nothing.
     */
    public void unbindSources() {
        LocationRepository repository = LocationRepository.getInstance(AppContext.get());
        currentUserLiveData.removeSource(session.getPrimaryFlag());
        currentUserLiveData.removeSource(repository.getLocation());
    }

    public Single<UserInfo> fetchCurrentUser() {
        return api.fetchCurrentUser(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    public Single<Object> updateVisibility(String friendId, boolean flag) {
        return api.updateVisibility(new UserRequest(friendId, flag))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public Single<Object> updateRemark(String friendId, String remark) {
        return api.updateRemark(new UserRequest(friendId, remark))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public void updateLocation(LocationInfo location) {
        List<UserInfo> list = usersData.getValue();
        if (list == null) {
            return;
        }
        if (location == null) {
            return;
        }
        for (UserInfo user : list) {
            // Matches on friend id and updates only the first matching user. It then posts a copy
            // of the list, so the LiveData emits a new list instance and the sorted view
            // recomputes.
            if (user.getId().equals(location.getUserId())) {
                user.setLocation(location);
                postUserUpdate(user);
                usersData.postValue(new ArrayList<>(list));
                break;
            }
        }
    }

    public void updateLocations(List<LocationInfo> locations) {
        List<UserInfo> list = this.usersData.getValue();
        if (list == null) {
            return;
        }
        if (locations == null || locations.isEmpty()) {
            return;
        }
        // Users are indexed lazily while scanning, so repeated ids skip the linear search
        HashMap<String, UserInfo> users = new HashMap<>();
        // Example: with cached users A, B and C and locations for C then A, the first location
        // scans A, B, C and indexes all three; the second finds A in the map. A location for an
        // unknown id scans the whole list and updates nothing.
        for (LocationInfo location : locations) {
            UserInfo val = users.get(location.getUserId());
            if (val != null) {
                val.setLocation(location);
                postUserUpdate(val);
            } else {
                for (UserInfo user : list) {
                    users.put(user.getId(), user);
                    if (user.getId().equals(location.getUserId())) {
                        user.setLocation(location);
                        postUserUpdate(user);
                        break;
                    }
                }
            }
        }
        // Posted once after all locations, even if no id matched, provided the input was not
        // empty.
        usersData.postValue(new ArrayList<>(list));
    }

    public Single<Object> acceptDeal(int id) {
        return api.acceptDeal(new IdRequest(id))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public Single<Object> sendCode(String code) {
        return api.sendCode(new CodeRequest(code))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public void clearAll() {
        // Empty lists rather than null, so the views turn empty instead of "not loaded";
        // currentUser is left as it is.
        usersData.setValue(Collections.emptyList());
        groupsData.setValue(Collections.emptyList());
    }

    public Single<Object> unfollow(String key) {
        return api.unfollow(new UserRequest(key))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public final Single<List<UserInfo>> fetchUsers() {
        // Posts the list into usersData as a side effect, so every subscriber to this Single
        // refreshes the cache. postValue works from any thread, and this chain applies no
        // main-thread transformer.
        return api.fetchUsers(new PageRequest(0, 200))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .map(UserListMapper::toList)
                .doOnSuccess(usersData::postValue);
    }

    public LiveData<List<DealItem>> getGroupsData() {
        return groupsData;
    }

    public LiveData<List<DealItem>> getGroups() {
        return groups;
    }

    public LiveData<List<UserInfo>> getUsers() {
        return users;
    }

    public Single<GroupsResponse> fetchLocations(int page, int pageSize) {
        // Every subscriber replaces groupsData through onGroupsFetched, so fetching a later page
        // overwrites the whole list.
        return api.fetchLocations(new LocationsRequest(page, pageSize))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain())
                .doOnSuccess(this::onGroupsFetched);
    }

    public LiveData<UserInfo> getCurrentUserLive() {
        return currentUserLiveData;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void observeSession() {
        LocationRepository repository = LocationRepository.getInstance(AppContext.get());
        currentUserLiveData.removeSource(session.getPrimaryFlag());
        currentUserLiveData.removeSource(repository.getLocation());
        // Sources are removed first because MediatorLiveData.addSource throws when a source is
        // re-added with a different observer, and each call creates new lambdas.
        currentUserLiveData.addSource(session.getPrimaryFlag(), it -> onEnabledChanged(repository, it));
        currentUserLiveData.addSource(repository.getLocation(), it -> onStateChanged(repository, it));
    }

    private void onGroupsFetched(GroupsResponse response) throws Throwable {
        groupsData.postValue(response.getList());
    }

}
