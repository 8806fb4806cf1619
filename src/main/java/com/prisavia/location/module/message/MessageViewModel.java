package com.prisavia.location.module.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import base.BaseViewModel;

import bean.DealItem;
import bean.MessageSummary;

import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;

import app.livedata.SingleLiveEvent;

import i4.u0_2;

import java.util.List;

import of.a_2;

import strings.StringDecoder;

@a_2
public class MessageViewModel extends BaseViewModel {

    public final ItemsRepository messageRepository;
    public final UserRepository messageApi;
    public final SingleLiveEvent<Boolean> loadingState = new SingleLiveEvent<>();
    public final SingleLiveEvent<?> refreshTrigger = new SingleLiveEvent<>();
    public final LiveData<DealItem> selectedMessage;

    @og.a_2
    public MessageViewModel(ItemsRepository repository, UserRepository messageRepository) {
        this.messageRepository = repository;
        this.messageApi = messageRepository;
        this.selectedMessage = Transformations.map(messageApi.getGroups(), groups -> resolveSelectedMessage(messageApi, groups));
    }

    public void refresh() {
        LogUtil.logMessage(StringDecoder.decode("", ""));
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

    public void confirmMessage() {
        if (selectedMessage.getValue() == null) {
            return;
        }
        messageApi.removeGroup(selectedMessage.getValue().getId())
                .d(new u0_2<Object>() {
                    @Override
                    public void a(@h4.f_2 j4.f_2 disposable) {
                        loadingState.r(Boolean.TRUE);
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable throwable) {
                        loadingState.r(Boolean.FALSE);
                        ToastUtils.show(R.string.request_fail, 0);
                    }

                    @Override
                    public void onSuccess(@h4.f_2 Object result) {
                        loadingState.r(Boolean.FALSE);
                        messageApi.loadLocations();
                    }
                });
    }

    public void dismissMessage() {
        if (selectedMessage.getValue() == null) {
            return;
        }
        LogUtil.logMessage(StringDecoder.decode("", ""));

        messageApi.deleteById(selectedMessage.getValue().getId())
                .d(new u0_2<Object>() {
                    @Override
                    public void a(@h4.f_2 j4.f_2 disposable) {
                        loadingState.r(Boolean.TRUE);
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable throwable) {
                        loadingState.r(Boolean.FALSE);
                        ToastUtils.show(R.string.request_fail, 0);
                    }

                    @Override
                    public void onSuccess(@h4.f_2 Object result) {
                        loadingState.r(Boolean.FALSE);
                        messageApi.loadUsers();
                        messageApi.loadLocations();
                    }
                });
    }
}
