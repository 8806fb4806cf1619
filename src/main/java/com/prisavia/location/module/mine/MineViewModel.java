/*
 * View model for the user's own profile screen. It exposes login state, membership info and a
 * display name read from three repositories, and each screen action either starts another activity
 * on top of the current one or makes a network call. Activities get request codes 1001 for login,
 * 1002 for the urgent page and 1006 for the membership page. fetchCustomerService and
 * performLogout both use loadingState: it is set true when the request subscribes and false before
 * its result is handled. Results reach the UI through toasts and two one-shot events.
 */
package com.prisavia.location.module.mine;

import base.BaseViewModel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.di.Strings;
import app.livedata.SingleLiveEvent;
import app.session.FreeMemberResult;
import app.session.ServiceInfo;
import app.strings.LogUtil;
import app.support.SupportHelper;
import app.wechat.WxApiHelper;

import model.MemberInfo;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.customerservice.CustomerServiceActivity;
import com.prisavia.location.module.feedback.UserFeedbackActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.permission.PermissionSettingActivity;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.ToastUtils;
import com.prisavia.location.utils.TrackingUtils;
import com.zhuiji.position.R;

import app.channel.AppChannel;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import common.ActivityUtils;
import core.AppContext;

@HiltViewModel
public class MineViewModel extends BaseViewModel {

    public final LocationRepository userRepository;
    public final MemberRepository memberRepository;
    public final ConfigRepository accountRepository;

    /**
     * Derived from the repository's token and rebuilt each time it changes; see the map in the
     * constructor.
     */
    public final LiveData<String> displayName;

    /**
     * Set true when the customer-service or account-cancel request subscribes, and false on either
     * outcome.
     */
    public final SingleLiveEvent<Boolean> loadingState = new SingleLiveEvent<>();
    /**
     * Fired by promptLoginIfNeeded and navigationEvent by triggerNavigation, in both cases by
     * calling clear() on the event.
     */
    public final SingleLiveEvent<?> loginRequiredEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> navigationEvent = new SingleLiveEvent<>();

    @Inject
    public MineViewModel(LocationRepository userRepository, MemberRepository memberRepository, ConfigRepository accountRepository) {
        this.userRepository = userRepository;
        this.memberRepository = memberRepository;
        this.accountRepository = accountRepository;
        
        // Transformations.map runs formatUserName only while displayName has an active observer,
        // and again on each new token value.
        displayName = Transformations.map(userRepository.getToken(), t->formatUserName(t));
    }

    /**
     * A null or empty value gives the not-logged-in string. Otherwise the logged-in string is
     * formatted with the tail of the value. For example, "13812345678" becomes "5678", and "abc"
     * is kept whole because its length is not over four.
     */
    public static String formatUserName(String username) {
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(username)) {
            return context.getString(R.string.mine_no_login);
        }
        // Only the last four characters are shown
        String trimmed = username.length() > 4 ? username.substring(username.length() - 4) : username;
        return context.getString(R.string.mine_logged, trimmed);
    }

    public void triggerNavigation() {
        navigationEvent.clear();
    }

    /**
     * The event fires only when the token is valid. A user who is not logged in gets a toast
     * instead.
     */
    public void promptLoginIfNeeded() {
        if (CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
            LogUtil.logMessage(Strings.get("", ""));
            loginRequiredEvent.clear();
        } else {
            ToastUtils.show(R.string.account_no_login, 0);
        }
    }

    public void openUrgent() {
        LogUtil.logMessage(Strings.get("", ""));
        // Channel 0 checks login before membership, other channels check membership first
        if (AppChannel.getChannelType() == 0) {
            if (CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                // An expired membership is handled the same way as missing member info. For
                // example, a logged-in channel-0 user with no info goes to the membership page. A
                // logged-out user on another channel with valid membership goes to login.
                MemberInfo info = userRepository.getLocation().getValue();
                if (info != null && !info.isExpired()) {
                    UrgentActivity.start(ActivityUtils.getTopActivity(), 1002);
                } else {
                    MemberActivity.start(ActivityUtils.getTopActivity(), 1006);
                }
            } else {
                LoginCodeActivity.start(ActivityUtils.getTopActivity(), 1001);
            }
        } else {
            MemberInfo info = userRepository.getLocation().getValue();
            if (info == null || info.isExpired()) {
                MemberActivity.start(ActivityUtils.getTopActivity(), 1006);
            } else if (CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
                UrgentActivity.start(ActivityUtils.getTopActivity(), 1002);
            } else {
                LoginCodeActivity.start(ActivityUtils.getTopActivity(), 1001);
            }
        }
    }

    public void refreshCustomerService() {
        LogUtil.logMessage(Strings.get("", ""));
        fetchCustomerService();
    }

    /**
     * Logged-out users are sent to login with code 1001 and no request is made.
     */
    public void claimFreeMember() {
        LogUtil.logMessage(Strings.get("", ""));
        if (CheckUtils.isTrue(userRepository.getTokenValid().getValue())) {
            memberRepository.claimFreeMember()
                    .subscribe(new SingleObserver<FreeMemberResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            MineViewModel.onFreeMemberStart(MineViewModel.this, disposable);
                        }

                        @Override
                        public void onSuccess(@NonNull FreeMemberResult result) {
                            ToastUtils.show(AppContext.getContext().getString(R.string.member_free_get_success, result.getCount()), 0);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Only ApiException carries a code. Code 1300 shows the code-error
                            // message, 1301 shows the already-member message, and any other code
                            // shows the server's error message. Non-API failures show the
                            // network-error toast.
                            RxResponseUtil.ApiException apiException = e instanceof RxResponseUtil.ApiException ? (RxResponseUtil.ApiException) e : null;
                            if (apiException != null) {
                                if (apiException.getCode() == 1300) {
                                    ToastUtils.show(R.string.member_free_code_error_toast, 0);
                                } else if (apiException.getCode() == 1301) {
                                    ToastUtils.show(R.string.member_free_code_is_member, 0);
                                } else {
                                    ToastUtils.show(apiException.getErrorMessage(), 0);
                                }
                            } else {
                                ToastUtils.show(R.string.net_error, 0);
                            }
                        }
                    });
        } else {
            LoginCodeActivity.start(ActivityUtils.getTopActivity(), 1001);
        }
    }

    /**
     * Reads the same token-valid LiveData as the other checks. Only when it is not true is the
     * click logged and the login page opened.
     */
    public void ensureLoggedIn() {
        if (CheckUtils.isTrue(getLoginState().getValue())) {
            return;
        }
        LogUtil.logMessage(Strings.get("", ""));
        LoginCodeActivity.start(ActivityUtils.getTopActivity(), 1001);
    }

    public void openMemberPage() {
        LogUtil.logMessage(Strings.get("", ""));
        MemberActivity.start(ActivityUtils.getTopActivity(), 1006);
    }

    public void openPermissionSettings() {
        LogUtil.logMessage(Strings.get("", ""));
        PermissionSettingActivity.start(ActivityUtils.getTopActivity());
    }

    /**
     * Logs a share event with a 1002 tracking parameter, then shares a webpage through
     * WxApiHelper. The first argument comes from ConfigRepository.getStorageValue() and the title
     * and description are string resources.
     */
    public void shareApp() {
        LogUtil.logEvent(Strings.get("", ""), TrackingUtils.buildParams(Strings.get("", ""), 1002));
        Context context = AppContext.getContext();
        WxApiHelper.shareWebpage(ConfigRepository.getStorageValue(), context.getString(R.string.share_friend_title), context.getString(R.string.share_friend_desc), 0);
    }

    public void openFeedback() {
        LogUtil.logMessage(Strings.get("", ""));
        UserFeedbackActivity.start(ActivityUtils.getTopActivity());
    }

    public void openAbout() {
        LogUtil.logMessage(Strings.get("", ""));
        AboutActivity.start(ActivityUtils.getTopActivity());
    }

    /**
     * Sends the stored location and token values from LocationRepository's static getters. The
     * loading flag is cleared first in both callbacks, so the spinner is off before a toast or a
     * new activity appears.
     */
    public void fetchCustomerService() {
        accountRepository.fetchConfig(LocationRepository.getStoredLocation(), LocationRepository.getStoredToken())
                .subscribe(new SingleObserver<ServiceInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        MineViewModel.onRequestStart(MineViewModel.this, disposable);
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.TRUE);
                    }

                    @Override
                    public void onSuccess(@NonNull ServiceInfo result) {
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.FALSE);
                        MineViewModel.dispatchServiceAction(MineViewModel.this, result);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.FALSE);
                        RxResponseUtil.ApiException apiException = e instanceof RxResponseUtil.ApiException ? (RxResponseUtil.ApiException) e : null;
                        if (apiException != null) {
                            ToastUtils.show(apiException.getErrorMessage(), 0);
                        } else {
                            ToastUtils.show(R.string.net_error, 0);
                        }
                    }
                });
    }

    /**
     * default sits with case 0, so any unknown type also shows the no-customer-service toast. Type
     * 1 opens the in-app service page with the returned value, type 2 opens a WeChat
     * customer-service chat with it, and type 3 opens the support helper's chat.
     */
    public final void handleServiceAction(@NonNull ServiceInfo serviceInfo) {
        switch (serviceInfo.getType()) {
            default:
            case 0:
                ToastUtils.show(R.string.no_customer_service, 0);
                break;
            case 1:
                CustomerServiceActivity.start(ActivityUtils.getTopActivity(), serviceInfo.getValue());
                break;
            case 2:
                WxApiHelper.openCustomerServiceChat(serviceInfo.getValue());
                break;
            case 3:
                SupportHelper.openServiceChat(AppContext.getContext());
                break;
        }
    }

    /**
     * Cancels the account on the server. Only on success does it log out of the support helper,
     * clear the repository's session and show the success toast. On an ApiException it shows
     * getMessage() rather than getErrorMessage(), and other errors show the logout-failure toast.
     */
    public void performLogout() {
        userRepository.cancelAccount()
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        MineViewModel.onLogoutStart(MineViewModel.this, disposable);
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.TRUE);
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.FALSE);
                        SupportHelper.logout();
                        MineViewModel.getUserRepository(MineViewModel.this).logout();
                        ToastUtils.show(R.string.account_logout_success, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        MineViewModel.getLoadingStateFor(MineViewModel.this).setValue(Boolean.FALSE);
                        Exception apiException = e instanceof RxResponseUtil.ApiException ? (Exception) e : null;
                        if (apiException != null) {
                            ToastUtils.show(apiException.getMessage(), 0);
                        } else {
                            ToastUtils.show(R.string.account_logout_fail, 0);
                        }
                    }
                });
    }

    /**
     * Clears the session locally only, with no server request, unlike performLogout.
     */
    public void logout() {
        userRepository.logout();
        ToastUtils.show(R.string.logout_success, 0);
    }

    public LiveData<?> getNavigationEvent() {
        return navigationEvent;
    }

    /**
     * The same token-valid LiveData that the login checks in this class read.
     */
    public LiveData<Boolean> getLoginState() {
        return userRepository.getTokenValid();
    }

    /**
     * Both of these flags come from the config repository, not from the member repository.
     */
    public LiveData<Boolean> getAccountState() {
        return accountRepository.getSecondaryFlag();
    }

    public LiveData<Boolean> getMemberState() {
        return accountRepository.getSettingsLive();
    }

    public LiveData<String> getDisplayName() {
        return displayName;
    }

    public LiveData<?> getLoginRequiredEvent() {
        return loginRequiredEvent;
    }

    public LiveData<MemberInfo> getMemberInfo() {
        return userRepository.getLocation();
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * The static helpers let the anonymous observers above reach members of this instance. The
     * three *Start helpers all pass the subscription's Disposable to the base class's
     * handleException.
     */
    public static void onRequestStart(MineViewModel self, Disposable disposable) {
        self.handleException(disposable);
    }

    public static SingleLiveEvent<Boolean> getLoadingStateFor(MineViewModel self) {
        return self.loadingState;
    }

    public static void dispatchServiceAction(MineViewModel self, ServiceInfo info) {
        self.handleServiceAction(info);
    }

    public static void onFreeMemberStart(MineViewModel self, Disposable disposable) {
        self.handleException(disposable);
    }

    public static void onLogoutStart(MineViewModel self, Disposable disposable) {
        self.handleException(disposable);
    }

    public static LocationRepository getUserRepository(MineViewModel self) {
        return self.userRepository;
    }
}
