/*
 * Backs MainActivity with three one-shot events (guide, confirm, permission), a pending-permission
 * flag and the friends list from UserRepository. The constructor starts the repository's session
 * observation, initialises VerificationCache and runs checkGuideVisibility, which calls clear on
 * guideEvent when the guide flag is still set and the member info is null or expired.
 * onAddFriendClick opens the add-friend screen and, depending on channel and token state, also
 * opens a login screen or marks the permission dialog as pending. onCleared unbinds the
 * repository's sources.
 */
package com.prisavia.location.module.main;

import common.ActivityUtils;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;

import base.BaseViewModel;

import app.channel.AppChannel;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.VerificationCache;

import app.strings.SuffixChecker;

import java.util.List;

import app.livedata.SingleLiveEvent;

import model.DealItem;
import model.MemberInfo;

import store.SharedStore;

import app.di.Strings;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class MainViewModel extends BaseViewModel {

    public final SingleLiveEvent<?> guideEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> confirmEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> permissionEvent = new SingleLiveEvent<>();
    public final UserRepository friendsRepository;
    public final LocationRepository userRepository;

    /**
     * Preference key for the guide flag. A missing value reads as true, and disableGuide stores
     * false.
     */
    public static final String PREF_GUIDE_KEY = Strings.get("", "");

    /**
     * A plain field, not LiveData: the activity polls it in onResume and resets it through
     * clearPendingPermission.
     */
    public boolean pendingPermission = false;

    @Inject
    public MainViewModel(UserRepository friendsRepository,
                         MemberRepository authRepository,
                         Gson session,
                         ConfigRepository localRepository,
                         LocationRepository userRepository) {
        this.friendsRepository = friendsRepository;
        this.userRepository = userRepository;

        this.friendsRepository.observeSession();
        VerificationCache.init(session, authRepository);

        checkGuideVisibility();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Strings.get("", "");
        Strings.get("", "");
        friendsRepository.unbindSources();
    }

    public LiveData<List<DealItem>> getFriendsLiveData() {
        return friendsRepository.getGroups();
    }

    public LiveData<?> getConfirmEvent() {
        return confirmEvent;
    }

    public LiveData<?> getPermissionEvent() {
        return permissionEvent;
    }

    public SingleLiveEvent<?> getGuideEvent() {
        return guideEvent;
    }

    /**
     * On channel type 0, a valid token opens only the add-friend screen; otherwise the login
     * screen is started right after it with request code 1001, so login sits on top. On other
     * channels the add-friend screen opens and, if the suffix check passes, the permission dialog
     * is queued for the next resume.
     */
    public void onAddFriendClick() {
        if (AppChannel.getType() == 0) {
            // getValue returns the last cached value, or null if none was set yet.
            Boolean hasTerm = userRepository.getTokenValid().getValue();
            if (CheckUtils.isTrue(hasTerm)) {
                AddFriendActivity.start(ActivityUtils.getCurrentActivity(), 0);
            } else {
                AddFriendActivity.start(ActivityUtils.getCurrentActivity(), 0);
                LoginCodeActivity.start(ActivityUtils.getCurrentActivity(), 1001);
            }
        } else {
            AddFriendActivity.start(ActivityUtils.getCurrentActivity(), 0);
            if (!SuffixChecker.hasSuspiciousSuffix()) {
                markPendingPermission();
            }
        }
    }

    public boolean isPendingPermission() {
        return pendingPermission;
    }

    public void triggerConfirm() {
        confirmEvent.clear();
    }

    public void disableGuide() {
        SharedStore.getInstance().putBoolean(PREF_GUIDE_KEY, false);
    }

    public void clearPendingPermission() {
        pendingPermission = false;
    }

    public void markPendingPermission() {
        pendingPermission = true;
    }

    public void triggerPermission() {
        permissionEvent.clear();
    }

    public void checkGuideVisibility() {
        MemberInfo m = userRepository.getLocation().getValue();
        // Both conditions must hold: the flag is still true (true when unset), and the member info
        // is null or expired. For example, a new install with no stored flag and no member info
        // passes both.
        if (SharedStore.getInstance().getBoolean(PREF_GUIDE_KEY, true) && (m == null || m.isExpired())) {
            guideEvent.clear();
        }
    }
}
