package com.prisavia.location.module.message.deal;

import base.BaseViewModel;

import androidx.lifecycle.LiveData;

import app.di.Strings;
import app.strings.LogUtil;

import model.DealItem;

import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import i4.u0_2;

import java.util.List;

import of.a_2;

@a_2
public class DealViewModel extends BaseViewModel {

    public final UserRepository messageRepository;

    @og.a_2
    public DealViewModel(UserRepository messageRepository) {
        this.messageRepository = messageRepository;

        messageRepository.loadLocations();

        LogUtil.logMessage(Strings.get("", ""));
    }

    public static void reportDealFailure(DealViewModel model, j4.f_2 disposable) {
        model.handleException(disposable);
    }

    public static UserRepository getMessageRepository(DealViewModel model) {
        return model.messageRepository;
    }

    public static void reportCancelFailure(DealViewModel model, j4.f_2 disposable) {
        model.handleException(disposable);
    }

    public void acceptDeal(DealItem group) {
        if (group == null) {
            return;
        }
        messageRepository.deleteById(group.getId())
                .d(new u0_2<Object>() {
                    @Override
                    public void a(@h4.f_2 j4.f_2 disposable) {
                        DealViewModel.reportDealFailure(DealViewModel.this, disposable);
                    }

                    @Override
                    public void onSuccess(@h4.f_2 Object o) {
                        group.setStatus(2);
                        DealViewModel.getMessageRepository(DealViewModel.this).loadUsers();
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable e) {
                        ToastUtils.show(R.string.request_fail, 0);
                    }
                });
    }

    public LiveData<List<DealItem>> getDeals() {
        return messageRepository.getGroupsData();
    }

    public void rejectDeal(DealItem group) {
        if (group == null) {
            return;
        }
        messageRepository.removeGroup(group.getId())
                .d(new u0_2<Object>() {
                    @Override
                    public void a(@h4.f_2 j4.f_2 disposable) {
                        DealViewModel.reportCancelFailure(DealViewModel.this, disposable);
                    }

                    @Override
                    public void onSuccess(@h4.f_2 Object o) {
                        group.setStatus(3);
                    }

                    @Override
                    public void onError(@h4.f_2 Throwable e) {
                        ToastUtils.show(R.string.request_fail, 0);
                    }
                });
    }
}
