/*
 * Serves a message screen. The message list comes straight from ItemsRepository, and
 * selectedMessage is derived from UserRepository's groups by resolveSelectedMessage. acceptDeal
 * and rejectDeal send the selected deal's id, set loadingState to true on subscribe and to false
 * on either outcome, show a toast on failure and reload data on success. Both subscriptions go
 * through addDisposable, and clearMessages reloads from both repositories.
 */
package com.prisavia.location.module.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import base.BaseViewModel;

import model.DealItem;
import model.MessageSummary;

import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import app.livedata.SingleLiveEvent;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.di.Strings;

import javax.inject.Inject;

@HiltViewModel
public class MessageViewModel extends BaseViewModel {

    public final ItemsRepository messageRepository;
    public final UserRepository messageApi;
    /**
     * Loading flag for deal requests, raised when a request is subscribed and lowered when it
     * ends.
     */
    public final SingleLiveEvent<Boolean> loadingState = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> refreshTrigger = new SingleLiveEvent<>();
    /**
     * Transformations.map only computes while the result has an active observer. Without one,
     * getValue stays null, and acceptDeal and rejectDeal return early.
     */
    public final LiveData<DealItem> selectedMessage;

    @Inject
    public MessageViewModel(ItemsRepository repository, UserRepository userRepository) {
        this.messageRepository = repository;
        this.messageApi = userRepository;
        // messageApi is passed in so the mapper can read a fallback when groups is empty.
        this.selectedMessage = Transformations.map(messageApi.getGroups(), groups -> resolveSelectedMessage(messageApi, groups));
    }

    public void refresh() {
        LogUtil.logMessage(Strings.decode("", ""));
        this.refreshTrigger.clear();
    }

    public LiveData<List<MessageSummary>> getMessages() {
        return this.messageRepository.getItems();
    }

    public LiveData<?> getRefreshTrigger() {
        return this.refreshTrigger;
    }

    public LiveData<Boolean> getLoadingStateLiveData() {
        return loadingState;
    }

    public LiveData<DealItem> getSelectedMessage() {
        return selectedMessage;
    }

    /**
     * Traced: groups [A, B] gives A. An empty list gives the first entry of getGroupsData's
     * current value, or null when that value is null or empty. Null groups gives null without
     * checking the fallback.
     */
    public static DealItem resolveSelectedMessage(UserRepository repository, List<DealItem> groups) {
        if (groups == null) {
            return null;
        }
        if (groups.size() > 0) {
            return groups.get(0);
        }
        // Empty list: fall back to the first entry of the repository's group data
        List<DealItem> list = repository.getGroupsData().getValue();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public void clearMessages() {
        messageRepository.refresh();
        messageApi.loadLocations();
    }

    public void rejectDeal() {
        // With no selection, no request is sent and loadingState is not touched.
        if (selectedMessage.getValue() == null) {
            return;
        }
        messageApi.rejectDeal(selectedMessage.getValue().getId())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Loading turns on as soon as the request is subscribed, and the
                        // disposable is handed to addDisposable.
                        loadingState.setValue(Boolean.TRUE);
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Loading is reset before the failure toast, so the indicator does not
                        // stay on after an error.
                        loadingState.setValue(Boolean.FALSE);
                        ToastUtils.show(R.string.request_fail, 0);
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        // A rejection refreshes locations only.
                        loadingState.setValue(Boolean.FALSE);
                        messageApi.loadLocations();
                    }
                });
    }

    public void acceptDeal() {
        if (selectedMessage.getValue() == null) {
            return;
        }
        LogUtil.logMessage(Strings.decode("", ""));

        messageApi.acceptDeal(selectedMessage.getValue().getId())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        loadingState.setValue(Boolean.TRUE);
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        loadingState.setValue(Boolean.FALSE);
                        ToastUtils.show(R.string.request_fail, 0);
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        // An acceptance refreshes users as well as locations.
                        loadingState.setValue(Boolean.FALSE);
                        messageApi.loadUsers();
                        messageApi.loadLocations();
                    }
                });
    }
}
