package com.prisavia.location.data.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.FriendApi;

import com.prisavia.location.utils.RxResponseUtil;

import i4.r0_2;
import i4.u0_2;

import java.util.List;

import model.MessageSummary;

import og.f_2;

import request.ItemsRequest;

import response.ItemsResponse;

import rx.AppSchedulers;

@f_2
public class ItemsRepository {

    public final MutableLiveData<List<MessageSummary>> items = new MutableLiveData<>();

    public final FriendApi api;

    public boolean loading;

    @og.a_2
    public ItemsRepository(FriendApi api) {
        this.api = api;
        refresh();
    }

    public void clear() {
        items.setValue(null);
    }

    public LiveData<List<MessageSummary>> getItems() {
        return items;
    }

    public r0_2<ItemsResponse> fetchPage(int page, int pageSize) {
        return api.fetchItems(new ItemsRequest(page, pageSize))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .p(AppSchedulers.Transformers.applyMain());
    }

    public void refresh() {
        if (loading) {
            return;
        }
        fetchPage(0, 200).d(new u0_2<ItemsResponse>() {
            @Override
            public void a(@h4.f_2 j4.f_2 disposable) {
                loading = true;
            }

            @Override
            public void onSuccess(@h4.f_2 ItemsResponse data) {
                loading = false;
                ItemsRepository.this.items.setValue(data.getList());
            }

            @Override
            public void onError(@h4.f_2 Throwable e) {
                loading = false;
            }
        });
    }

}
