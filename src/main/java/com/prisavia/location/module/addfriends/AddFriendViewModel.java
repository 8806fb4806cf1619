/*
 * Holds the add-friend state: the phone input, the entry source, a tip string and four one-shot
 * events that AddFriendActivity watches. validateAndSubmit checks the input, then login and
 * membership in an order set by the channel, and raises addFriendEvent only when all of them pass.
 * sendRequest then sends the number through friendRepository. It maps success or each API error
 * code to a toast, a LoginEventTracker call, or the finish or invite event. setEntryType records
 * where the screen was opened from; that source also selects log lines and the request code passed
 * to MemberActivity.
 */
package com.prisavia.location.module.addfriends;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.channel.AppChannel;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.PhoneUtil;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import core.AppContext;

import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

import app.livedata.SingleLiveEvent;

import model.MemberInfo;

import base.BaseViewModel;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.annotations.NonNull;

import app.di.Strings;

import tracking.LoginEventTracker;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.wechat.WxApiHelper;

@HiltViewModel
public class AddFriendViewModel extends BaseViewModel {

    /**
     * Holds the number to add; it is set by setPhoneInput from the contact picker and read as
     * stored, without trimming.
     */
    public final MutableLiveData<String> phoneInput = new MutableLiveData<>();
    /**
     * The field names cross the types: friendRepository is a UserRepository and sends the request,
     * while userRepository is a LocationRepository and supplies the login and membership state.
     */
    public final UserRepository friendRepository;
    public final LocationRepository userRepository;
    /**
     * The shown code signals each event by calling clear() on it; the activity maps finish to
     * going back and the other three to their dialogs.
     */
    public final SingleLiveEvent<?> finishEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> inviteEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> loginEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> addFriendEvent = new SingleLiveEvent<>();
    public String tip;

    // 入口标识
    public int entryType;

    @Inject
    public AddFriendViewModel(UserRepository friendRepository, LocationRepository userRepository, ConfigRepository appRepository) {
        this.friendRepository = friendRepository;
        this.userRepository = userRepository;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
        // location_use_tip string; any other server URL text becomes the tip as it is.
        if (TextUtils.isEmpty(appRepository.getServerUrl())) {
            tip = AppContext.get().getString(R.string.location_use_tip);
        } else {
            tip = appRepository.getServerUrl();
        }
    }

    public String getTip() {
        return tip;
    }

    public MutableLiveData<String> getPhoneInput() {
        return phoneInput;
    }

    public void sendRequest() {
        // Sends whatever phoneInput holds at this moment; in the shown flow this is reached from
        // the dialog that validateAndSubmit opened.
        this.friendRepository.sendCode(getPhoneInput().getValue()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object value) {
                ToastUtils.show(R.string.request_success, 0);
                // Success shows a toast and then signals finishEvent, which closes the screen.
                getFinishEventOf(AddFriendViewModel.this).clear();
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Goes through the static applyResult so that the anonymous observer can hand the
                // subscription to addDisposable.
                applyResult(AddFriendViewModel.this, disposable);
            }

            @Override
            public void onError(@NonNull Throwable error) {
                RxResponseUtil.ApiException apiException;
                // Only an ApiException carries a server code; any other Throwable takes the
                // generic failure branch at the end.
                if (error instanceof RxResponseUtil.ApiException) {
                    apiException = (RxResponseUtil.ApiException) error;
                } else {
                    apiException = null;
                }

                if (apiException != null) {
                    // 已是好友
                    if (apiException.getCode() == 1102) {
                        ToastUtils.show(R.string.add_friend_added, 0);
                        String event = Strings.decode("", "");
                        LoginEventTracker.track(1003, Strings.decode("", ""), event);
                    }
                    else if (apiException.getCode() == 1101) {
                        // Code 1101 is shown with the send-success toast and has no tracking call.
                        ToastUtils.show(R.string.send_add_friend_success, 0);
                    }
                    // 引导邀请好友
                    else if (apiException.getCode() == 1100) {
                        // Code 1100 shows no toast; it signals inviteEvent so the activity opens
                        // the invite dialog.
                        getInviteEventOf(AddFriendViewModel.this).clear();
                        String event = Strings.decode("", "");
                        LoginEventTracker.track(1004, Strings.decode("", ""), event);
                    }
                    // 添加自己
                    else if (apiException.getCode() == 1103) {
                        ToastUtils.show(R.string.add_friend_own, 0);
                        String event = Strings.decode("", "");
                        LoginEventTracker.track(1005, Strings.decode("", ""), event);
                    } else {
                        // An unknown code and a non-API error end the same way: the request_fail
                        // toast and tracking code 1006.
                        ToastUtils.show(R.string.request_fail, 0);
                        String event = Strings.decode("", "");
                        LoginEventTracker.track(1006, Strings.decode("", ""), event);
                    }
                } else {
                    ToastUtils.show(R.string.request_fail, 0);
                    String event = Strings.decode("", "");
                    LoginEventTracker.track(1006, Strings.decode("", ""), event);
                }
            }
        });
    }

    public LiveData<?> getFinishEvent() {
        return finishEvent;
    }

    public int getEntryType() {
        return entryType;
    }

    public LiveData<?> getInviteEvent() {
        return inviteEvent;
    }

    public LiveData<?> getAddFriendEvent() {
        return addFriendEvent;
    }

    public LiveData<?> getLoginEvent() {
        return loginEvent;
    }

    public void shareApp() {
        // Performs the same WxApiHelper share as the invite dialog's confirm; only the logging
        // before it differs by source.
        if (entryType == AddFriendActivity.SOURCE_DEFAULT) {
            LogUtil.logMessage(Strings.decode("", ""));
        } else {
            String event = Strings.decode("", "");
            LoginEventTracker.track(1001, Strings.decode("", ""), event);
        }
        Context context = AppContext.get();
        WxApiHelper.shareWebpage(ConfigRepository.getStorageValue(),
                context.getString(R.string.share_friend_title),
                context.getString(R.string.share_friend_desc),
                0);
    }

    public void validateAndSubmit() {
        if (entryType == AddFriendActivity.SOURCE_DEFAULT) {
            LogUtil.logMessage(Strings.decode("", ""));
        } else {
            LogUtil.logMessage(Strings.decode("", ""));
        }

        // Also catches null, the value phoneInput holds before anything has been typed or picked.
        if (TextUtils.isEmpty(getPhoneInput().getValue())) {
            ToastUtils.show(R.string.add_friend_print_no, 0);
            String event = Strings.decode("", "");
            LoginEventTracker.track(1001, Strings.decode("", ""), event);
            return;
        }

        if (!PhoneUtil.isPhoneNumber(getPhoneInput().getValue())) {
            ToastUtils.show(R.string.add_friend_print_error, 0);
            String event = Strings.decode("", "");
            LoginEventTracker.track(1002, Strings.decode("", ""), event);
            return;
        }

        // 不同渠道下登录校验与会员校验的先后顺序不同
        if (AppChannel.getChannelType() == 0) {
            // Channel 0 checks login first. Example: a logged-out user with expired membership
            // only gets loginEvent and never reaches MemberActivity.
            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                loginEvent.clear();
                return;
            }

            MemberInfo memberInfo = userRepository.getLocation().getValue();
            // A null MemberInfo counts the same as an expired one.
            if (memberInfo == null || memberInfo.isExpired()) {
                if (entryType == AddFriendActivity.SOURCE_DEFAULT) {
                    LogUtil.logMessage(Strings.decode("", ""));
                    // The request code for MemberActivity is 1005 for the default source and 1003
                    // for any other source.
                    MemberActivity.start(AppContext.get(), 1005);
                } else {
                    MemberActivity.start(AppContext.get(), 1003);
                }
                return;
            }
        } else {
            // Other channels check membership first, so the same logged-out, expired user is sent
            // to MemberActivity instead of the login reminder.
            MemberInfo memberInfo = userRepository.getLocation().getValue();
            if (memberInfo == null || memberInfo.isExpired()) {
                if (entryType == AddFriendActivity.SOURCE_DEFAULT) {
                    LogUtil.logMessage(Strings.decode("", ""));
                    MemberActivity.start(AppContext.get(), 1005);
                } else {
                    MemberActivity.start(AppContext.get(), 1003);
                }
                return;
            }

            if (!CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                loginEvent.clear();
                return;
            }
        }

        // Reached only when the input is present, passes PhoneUtil.isPhoneNumber, and both login
        // and membership pass; the activity then shows the add-friend dialog.
        addFriendEvent.clear();
    }

    public void setPhoneInput(String phoneInput) {
        this.phoneInput.setValue(phoneInput);
    }

    public void setEntryType(int entryType) {
        // Tracking depends on the previous value, which starts at 0 (SOURCE_DEFAULT). Example: a
        // first call with 2 tracks 1002 and stores 2, so a later call with 1 tracks nothing. -1
        // falls to default and tracks nothing.
        if (this.entryType == AddFriendActivity.SOURCE_DEFAULT) {
            switch (entryType) {
                case AddFriendActivity.SOURCE_DEFAULT:
                    LogUtil.logMessage(Strings.decode("", ""));
                    break;
                case AddFriendActivity.SOURCE_MAP:
                    String event = Strings.decode("", "");
                    LoginEventTracker.track(1001, Strings.decode("", ""), event);
                    break;
                case AddFriendActivity.SOURCE_SEARCH:
                    String event1 = Strings.decode("", "");
                    LoginEventTracker.track(1002, Strings.decode("", ""), event1);
                    break;
                case AddFriendActivity.SOURCE_PROFILE:
                    String event3 = Strings.decode("", "");
                    LoginEventTracker.track(1003, Strings.decode("", ""), event3);
                    break;
                default:
                    break;
            }
        }
        // Assigned after the switch, so the check above sees the old value.
        this.entryType = entryType;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Logs when the ViewModel is torn down, after the base class's own clearing.
        LogUtil.logMessage(Strings.decode("", ""));
    }

    /**
     * Static helpers let the anonymous SingleObserver in sendRequest reach this instance's
     * disposables and events.
     */
    public static void applyResult(AddFriendViewModel viewModel, Disposable disposable) {
        viewModel.addDisposable(disposable);
    }

    public static SingleLiveEvent<?> getFinishEventOf(AddFriendViewModel viewModel) {
        return viewModel.finishEvent;
    }

    public static SingleLiveEvent<?> getInviteEventOf(AddFriendViewModel viewModel) {
        return viewModel.inviteEvent;
    }
}
