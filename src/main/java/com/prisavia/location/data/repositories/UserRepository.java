package com.prisavia.location.data.repositories;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import api.FriendApi;

import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;

import common.EmptyRequest;

import core.AppContext;

import i4.r0_2;
import i4.u0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;

import model.DealItem;
import model.MemberInfo;

import og.f_2;

import request.CodeRequest;
import request.IdRequest;
import request.LocationsRequest;
import request.PageRequest;
import request.UserRequest;

import response.GroupsResponse;
import response.UserListMapper;

import rx.AppSchedulers;

import app.di.Strings;

@f_2
public class UserRepository {

    public interface UserListener {
        void onUserChanged(UserInfo user);
    }

    public static final String TAG = Strings.decode("",
            "");

    public final ConfigRepository session;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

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

    public final MediatorLiveData<UserInfo> currentUserLiveData = new MediatorLiveData<>();

    public UserInfo currentUser;

    public boolean loadingUsers;
    public boolean loadingLocations;
    public boolean loadingCurrentUser;

    @og.a_2
    public UserRepository(FriendApi api, ConfigRepository session) {
        this.api = api;
        this.session = session;
        loadUsers();
        loadLocations();
    }

    public static int compareByTime(UserInfo u1, UserInfo u2) {
        if (u1.getLocation() == null) {
            return 1;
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
        boolean removed = list.remove(user);
        if (removed) {
            usersData.setValue(list);
        }
        return removed;
    }


    public final void postUserUpdate(UserInfo user) {
        mainHandler.post(() -> notifyListeners(user));
    }

    private void onEnabledChanged(LocationRepository repository, Boolean isLocationEnabled) {
        MemberInfo memberInfo = repository.getLocation().getValue();
        if ((CheckUtils.isTrue(isLocationEnabled)
                && memberInfo != null && memberInfo.isValid())
                || (CheckUtils.isTrue(isLocationEnabled)
                && session.isEnabled())) {
            loadCurrentUser();
        }
    }

    private void onStateChanged(LocationRepository repository, MemberInfo memberInfo) {
        if ((memberInfo == null || memberInfo.isValid()) || session.isEnabled()) {
            if (CheckUtils.isTrue(session.getPrimaryFlag().getValue())) {
                if (session.isEnabled() || !CheckUtils.isTrue(repository.getTokenValid().getValue())) {
                    loadCurrentUser();
                }
            }
        } else {
            currentUser = null;
            currentUserLiveData.setValue(null);
        }
    }

    public void loadLocations() {
        if (loadingLocations) return;
        fetchLocations(0, 200).d(new u0_2<GroupsResponse>() {
            @Override
            public void a(@h4.f_2 j4.f_2 disposable) {
                loadingLocations = true;
            }

            @Override
            public void onSuccess(@h4.f_2 GroupsResponse data) {
                loadingLocations = false;
            }

            @Override
            public void onError(@h4.f_2 Throwable e) {
                AppLog.error(Strings.decode("", ""), Strings.decode("", ""), e);
                loadingLocations = false;
            }
        });
    }

    public void loadUsers() {
        if (loadingUsers) {
            return;
        }

        fetchUsers().d(
                new u0_2<List<UserInfo>>() {

                    @Override
                    public void a(@h4.f_2 j4.f_2 disposable) {
                        loadingUsers = true;
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable e) {
                        AppLog.error(Strings.decode("", ""),
                                Strings.decode(
                                        "",
                                        ""), e);
                        loadingUsers = false;
                    }

                    @Override
                    public void onSuccess(@h4.f_2 List<UserInfo> data) {
                        loadingUsers = false;
                    }
                }
        );
    }

    public void loadCurrentUser() {
        if (currentUser != null) {
            currentUserLiveData.setValue(currentUser);
            return;
        }
        if (loadingCurrentUser) return;

        fetchCurrentUser().d(new u0_2<UserInfo>() {
            @Override
            public void a(@d.o0_2 j4.f_2 disposable) {
                loadingCurrentUser = true;
            }

            @Override
            public void onSuccess(@d.o0_2 UserInfo data) {
                loadingCurrentUser = false;
                currentUser = data;
                currentUserLiveData.setValue(currentUser);
            }

            @Override
            public void onError(@d.o0_2 Throwable e) {
                loadingCurrentUser = false;
                e.printStackTrace();
            }
        });
    }

    public r0_2<Object> submitById(int id) {
        return api.submitById(new IdRequest(id))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public void addListener(UserListener listener) {
        listeners.add(listener);
    }

    public void bindSources() {
        LocationRepository repository = LocationRepository.getInstance(AppContext.get());
        currentUserLiveData.removeSource(session.getPrimaryFlag());
        currentUserLiveData.removeSource(repository.getLocation());
    }

    public r0_2<UserInfo> fetchCurrentUser() {
        return api.fetchCurrentUser(new EmptyRequest())
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    public r0_2<Object> updateVisibility(String friendId, boolean flag) {
        return api.updateVisibility(new UserRequest(friendId, flag))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public r0_2<Object> updateRemark(String friendId, String remark) {
        return api.updateRemark(new UserRequest(friendId, remark))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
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
        usersData.postValue(new ArrayList<>(list));
    }

    public r0_2<Object> deleteById(int id) {
        return api.deleteById(new IdRequest(id))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public r0_2<Object> sendCode(String code) {
        return api.sendCode(new CodeRequest(code))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public void clearAll() {
        usersData.setValue(Collections.emptyList());
        groupsData.setValue(Collections.emptyList());
    }

    public r0_2<Object> unfollow(String key) {
        return api.unfollow(new UserRequest(key))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public final r0_2<List<UserInfo>> fetchUsers() {
        return api.fetchUsers(new PageRequest(0, 200))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .Q0(UserListMapper::toList)
                .n0(usersData::postValue);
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

    public r0_2<GroupsResponse> fetchLocations(int page, int pageSize) {
        return api.fetchLocations(new LocationsRequest(page, pageSize))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain())
                .n0(this::onGroupsFetched);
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
        currentUserLiveData.addSource(session.getPrimaryFlag(), it -> onEnabledChanged(repository, it));
        currentUserLiveData.addSource(repository.getLocation(), it -> onStateChanged(repository, it));
    }

    private void onGroupsFetched(GroupsResponse response) throws Throwable {
        groupsData.postValue(response.getList());
    }

}
