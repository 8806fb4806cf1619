/*
 * Backs a screen that lists deal items and lets the user accept or reject one. The list comes
 * straight from the repository's group LiveData. Accept and reject each send one request keyed by
 * the item's id. On success the callback writes a new status onto the same item object: 2 for
 * accept, 3 for reject. Only accept then asks the repository to reload users. Any failure shows a
 * generic request-failed toast and leaves the item's status unchanged.
 */
package com.prisavia.location.module.message.deal;

import base.BaseViewModel;

import androidx.lifecycle.LiveData;

import app.di.Strings;
import app.strings.LogUtil;

import model.DealItem;

import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class DealViewModel extends BaseViewModel {

    public final UserRepository messageRepository;

    @Inject
    public DealViewModel(UserRepository messageRepository) {
        this.messageRepository = messageRepository;

        // Loading starts as soon as the view model is built, so the screen does not need to
        // request it.
        messageRepository.loadLocations();

        LogUtil.logMessage(Strings.get("", ""));
    }

    /**
     * The observer in acceptDeal calls this static helper to pass its subscription's Disposable to
     * the base class's handleException.
     */
    public static void reportDealFailure(DealViewModel model, Disposable disposable) {
        model.handleException(disposable);
    }

    public static UserRepository getMessageRepository(DealViewModel model) {
        return model.messageRepository;
    }

    public static void reportCancelFailure(DealViewModel model, Disposable disposable) {
        model.handleException(disposable);
    }

    /**
     * A null item is ignored and no request is sent.
     */
    public void acceptDeal(DealItem group) {
        if (group == null) {
            return;
        }
        messageRepository.acceptDeal(group.getId())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        DealViewModel.reportDealFailure(DealViewModel.this, disposable);
                    }

                    @Override
                    public void onSuccess(@NonNull Object o) {
                        // The item is changed in place, so the list held by getDeals sees status 2
                        // without being replaced, and a user reload follows.
                        group.setStatus(2);
                        DealViewModel.getMessageRepository(DealViewModel.this).loadUsers();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show(R.string.request_fail, 0);
                    }
                });
    }

    public LiveData<List<DealItem>> getDeals() {
        return messageRepository.getGroupsData();
    }

    /**
     * Works like acceptDeal, but sets status 3 on success and triggers no reload.
     */
    public void rejectDeal(DealItem group) {
        if (group == null) {
            return;
        }
        messageRepository.rejectDeal(group.getId())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        DealViewModel.reportCancelFailure(DealViewModel.this, disposable);
                    }

                    @Override
                    public void onSuccess(@NonNull Object o) {
                        group.setStatus(3);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show(R.string.request_fail, 0);
                    }
                });
    }
}
