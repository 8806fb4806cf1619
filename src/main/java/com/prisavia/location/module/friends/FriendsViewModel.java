/*
 * Backs a friends screen. It keeps a merged friend list for display and gates sending help,
 * opening a track and adding a friend behind login, membership and emergency-contact checks. It
 * also runs repository requests to block, delete, rename and send help. friendList is a
 * MediatorLiveData fed by two repository sources that the constructor registers. Each request
 * observer sets loading to true on subscribe and false on success or error, and hands its
 * disposable to addDisposable. The checks read the repositories' current LiveData values; on
 * failure they start another activity with a request code and stop.
 */
package com.prisavia.location.module.friends;

import android.widget.Toast;

import base.BaseViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import model.EmergencyContact;
import model.MemberInfo;

import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.ToastUtils;
import com.prisavia.location.utils.TrackingUtils;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.annotations.NonNull;

import app.strings.LogUtil;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.livedata.SingleLiveEvent;

import app.di.Strings;

import common.ActivityUtils;
import core.AppContext;

import app.channel.AppChannel;

@HiltViewModel
public class FriendsViewModel extends BaseViewModel {
    /**
     * Both update paths copy the current list before changing it and then set the new list, so
     * index 0 always holds the placeholder added by buildFriendList once that has run.
     */
    public final MediatorLiveData<List<UserInfo>> friendList = new MediatorLiveData<>();
    /**
     * Set only at the end of prepareSendHelp, after every check has passed; it carries the
     * selected emergency contact as a one-off event.
     */
    public final SingleLiveEvent<EmergencyContact> contactEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();
    /**
     * Supplies the user list, the current user (as a value and as LiveData) and the block,
     * unfollow, remark and remove operations.
     */
    public final UserRepository friendRepository;
    /**
     * Read for login state through getTokenValid and for membership through getLocation, which
     * yields MemberInfo.
     */
    public final LocationRepository userRepository;
    /**
     * Holds the emergency contacts: getItems and findSelected for the checks, syncItems for
     * sendHelp.
     */
    public final ItemRepository urgentRepository;

    @Inject
    public FriendsViewModel(UserRepository friendRepository, LocationRepository userRepository,
                            ItemRepository urgentRepository) {
        this.friendRepository = friendRepository;
        this.userRepository = userRepository;
        this.urgentRepository = urgentRepository;
        // Must run only once per instance: a second call passes new method-reference observers for
        // the same sources, and MediatorLiveData.addSource rejects that with
        // IllegalArgumentException.
        observeFriendData();
    }


    /**
     * Rebuilds the whole list from the users source. A null list becomes empty, a placeholder
     * marked as mine is put at index 0, and the current user goes in at index 1 unless an equal
     * entry is already present. Example: users [A, B] with current user C give [my, C, A, B]; if C
     * equals A, the result is [my, A, B].
     */
    private void buildFriendList(List<UserInfo> users) {
        List<UserInfo> list = users == null ? new ArrayList<>() : new ArrayList<>(users);
        UserInfo holder = new UserInfo();
        holder.setRemark(AppContext.get().getString(R.string.my));
        holder.setMine(true);
        list.add(0, holder);
        UserInfo info = friendRepository.getCurrentUser();
        if (info != null && !list.contains(info)) {
            list.add(1, info);
        }
        friendList.setValue(list);
    }

    /**
     * Patches the shown list when the current-user source emits. A null emission removes the
     * element equal to what getCurrentUser returns at that moment. A non-null user not yet present
     * is inserted at index 1. Example: [my, A] with user C gives [my, C, A].
     */
    private void updateFriendList(UserInfo user) {
        List<UserInfo> data = friendList.getValue();
        List<UserInfo> list = data == null ? new ArrayList<>() : new ArrayList<>(data);
        if (user == null) {
            list.remove(friendRepository.getCurrentUser());
        } else if (!list.contains(user)) {
            // Math.min keeps the index in range: on an empty list the user goes in at 0, because
            // add(1, x) on size 0 throws IndexOutOfBoundsException.
            list.add(Math.min(1, list.size()), user);
        }
        friendList.setValue(list);
    }


    /**
     * Gate before sending help; it sends nothing itself. Channel type 0 checks login, then
     * contacts, then membership. Any other type checks membership, then login, then contacts. The
     * first failing check starts the matching activity and returns. Only when all pass does it
     * look for a selected contact and emit it.
     */
    public void prepareSendHelp() {
        LogUtil.logMessage(Strings.decrypt("", ""));

        if (AppChannel.getType() == 0) {
            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                //1.未登录跳转登录页面
                LoginCodeActivity.start(ActivityUtils.current(), 1004);
                return;
            }
            // A null list and an empty list both count as having no emergency contacts.
            if (urgentRepository.getItems().getValue() == null || urgentRepository.getItems().getValue().isEmpty()) {
                //2.无紧急联系人
                UrgentActivity.start(ActivityUtils.current(), 1001);
                return;
            }
            MemberInfo info = userRepository.getLocation().getValue();
            //3.会员校验
            if (info == null || info.isExpired()) {
                MemberActivity.start(ActivityUtils.current(), 1004);
                return;
            }
        } else {
            MemberInfo info = userRepository.getLocation().getValue();
            //1.会员校验
            if (info == null || info.isExpired()) {
                MemberActivity.start(ActivityUtils.current(), 1004);
                return;
            }
            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                //2.未登录跳转登录页面
                LoginCodeActivity.start(ActivityUtils.current(), 1004);
                return;
            }
            if (urgentRepository.getItems().getValue() == null || urgentRepository.getItems().getValue().isEmpty()) {
                //3.无紧急联系人
                UrgentActivity.start(ActivityUtils.current(), 1001);
                return;
            }
        }
        //4.无默认联系人
        EmergencyContact contact = urgentRepository.findSelected();
        if (contact == null) {
            ToastUtils.show(R.string.contact_no_default, Toast.LENGTH_SHORT);
            UrgentActivity.start(ActivityUtils.current(), 1001);
            return;
        }
        contactEvent.setValue(contact);
    }


    /**
     * Sends the inverse of isBlockedHim for the user's id. The local flag changes only after
     * success, so a failed request leaves it as it was.
     */
    public void toggleBlock(UserInfo user) {
        if (user == null) return;
        friendRepository.updateVisibility(user.getId(), !user.isBlockedHim())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSuccess(@NotNull Object data) {
                        loading.setValue(false);
                        if (user.isBlockedHim()) {
                            ToastUtils.show(R.string.block_friend_off, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(R.string.blocked_friend, Toast.LENGTH_SHORT);
                        }
                        // Flipped after the toast is chosen, because the toast depends on the
                        // pre-request value. For example, true before the call shows
                        // block_friend_off and ends as false. The change lands on the shared
                        // UserInfo object; friendList is not set again here.
                        user.setBlockedHim(!user.isBlockedHim());
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        loading.setValue(false);
                        ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                        addDisposable(disposable);
                        loading.setValue(true);
                    }
                });

    }

    /**
     * Runs urgentRepository.syncItems and reports the result only through toasts and the loading
     * flag. It does no checks of its own; those live in prepareSendHelp.
     */
    public void sendHelp() {
        urgentRepository.syncItems()
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSuccess(@NonNull Object data) {
                        //成功回调
                        loading.setValue(false);
                        ToastUtils.show(R.string.send_help_success, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        //失败回调
                        loading.setValue(false);
                        // Only an RxResponseUtil.ApiException with code 1202 gets send_help_fail.
                        // Any other code, or any other Throwable type, falls back to request_fail.
                        RxResponseUtil.ApiException ex = null;
                        if (throwable instanceof RxResponseUtil.ApiException) {
                            ex = (RxResponseUtil.ApiException) throwable;
                        }
                        if (ex != null) {
                            if (ex.getCode() == 1202) {
                                ToastUtils.show(R.string.send_help_fail, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        addDisposable(disposable);
                        loading.setValue(true);
                    }
                });
    }


    /**
     * Unfollows by id. Only on success is the user passed to friendRepository.removeUser, so a
     * failure leaves local data untouched.
     */
    public void deleteFriend(UserInfo user) {
        if (user == null) return;
        friendRepository.unfollow(user.getId())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSuccess(@NotNull Object data) {
                        loading.setValue(false);
                        LogUtil.logMessage(Strings.decrypt("", ""));
                        ToastUtils.show(com.zhuiji.position.R.string.delete_success, Toast.LENGTH_SHORT);
                        friendRepository.removeUser(user);
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        loading.setValue(false);
                        LogUtil.logMessage(Strings.decrypt("", ""));
                        ToastUtils.show(R.string.delete_fail, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                        addDisposable(disposable);
                        loading.setValue(true);
                    }
                });

    }

    /**
     * Null remark or user is ignored, but an empty remark is still sent. The local remark is
     * updated only after the request succeeds.
     */
    public void updateRemark(UserInfo user, String remark) {
        if (remark == null || user == null) return;
        friendRepository.updateRemark(user.getId(), remark).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                addDisposable(disposable);
                loading.setValue(true);
            }

            @Override
            public void onSuccess(@NotNull Object data) {
                loading.setValue(false);
                ToastUtils.show(R.string.update_success, Toast.LENGTH_SHORT);
                user.setRemark(remark);
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                loading.setValue(false);
                ToastUtils.show(R.string.update_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Virtual entries open TrackActivity at once with no login or membership check. Other entries
     * pass the same channel-dependent login and membership order as prepareSendHelp, without the
     * contact checks and with request code 1003. An event is logged just before TrackActivity
     * starts.
     */
    public void openTrack(UserInfo info) {
        if (info == null) {
            return;
        }

        if (info.isVirtual()) {
            TrackActivity.start(AppContext.get(), info);
            return;
        }


        if (AppChannel.getType() == 0) {
            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                LoginCodeActivity.start(ActivityUtils.current(), 1003);
                return;
            }
            MemberInfo memberInfo = userRepository.getLocation().getValue();
            if (memberInfo == null || memberInfo.isExpired()) {
                MemberActivity.start(AppContext.get(), 1003);
                return;
            }
        } else {
            MemberInfo memberInfo = userRepository.getLocation().getValue();
            if (memberInfo == null || memberInfo.isExpired()) {
                MemberActivity.start(AppContext.get(), 1003);
                return;
            }

            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                LoginCodeActivity.start(ActivityUtils.current(), 1003);
                return;
            }
        }

        // Logged only on the path where every check passed, with 1002 as the parameter value.
        LogUtil.logEvent(Strings.decrypt("",""), TrackingUtils.params(Strings.decrypt("",""), 1002));
        TrackActivity.start(AppContext.get(), info);
    }

    public LiveData<List<UserInfo>> getFriendList() {
        return friendList;
    }

    /**
     * Passes the repository's LiveData straight through; this view model adds no state of its own.
     */
    public LiveData<Boolean> getLoginState() {
        return userRepository.getTokenValid();
    }


    public LiveData<MemberInfo> getMemberState() {
        return userRepository.getLocation();
    }

    public LiveData<EmergencyContact> getContactEvent() {
        return contactEvent;
    }

    public LiveData<Boolean> getLoadingState() {
        return loading;
    }

    /**
     * getUsers triggers a full rebuild and getCurrentUserLive a single-entry patch. Whichever
     * emits last decides the list, so a later getUsers emission replaces any change made by
     * updateFriendList.
     */
    public final void observeFriendData() {
        friendList.addSource(friendRepository.getUsers(), this::buildFriendList);
        friendList.addSource(friendRepository.getCurrentUserLive(), this::updateFriendList);
    }


    /**
     * Only membership is checked here, not login. A missing or expired MemberInfo opens the
     * membership screen with request code 1002 instead of the add-friend screen.
     */
    public void openAddFriend() {
        MemberInfo info = userRepository.getLocation().getValue();
        if (info == null || info.isExpired()) {
            MemberActivity.start(ActivityUtils.current(), 1002);
            return;
        }
        AddFriendActivity.start(ActivityUtils.current(), AddFriendActivity.SOURCE_PROFILE);
    }
}
