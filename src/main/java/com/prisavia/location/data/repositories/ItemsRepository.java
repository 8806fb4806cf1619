/*
 * Holds one app-wide list of message summaries in LiveData, filled by fetching the first page of
 * up to 200 items. Construction starts the first fetch. The loading flag stops a second refresh
 * while one is running, and a failed fetch leaves the previous list in place.
 */
package com.prisavia.location.data.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.FriendApi;

import com.prisavia.location.utils.RxResponseUtil;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import model.MessageSummary;

import javax.inject.Singleton;
import javax.inject.Inject;

import request.ItemsRequest;

import response.ItemsResponse;

import com.prisavia.location.utils.AppSchedulers;

@Singleton
public class ItemsRepository {

    public final MutableLiveData<List<MessageSummary>> items = new MutableLiveData<>();

    public final FriendApi api;

    public boolean loading;

    @Inject
    public ItemsRepository(FriendApi api) {
        this.api = api;
        // Fetches at construction, so the list starts loading as soon as the singleton is
        // injected.
        refresh();
    }

    public void clear() {
        // Observers are handed null here, not an empty list.
        items.setValue(null);
    }

    public LiveData<List<MessageSummary>> getItems() {
        return items;
    }

    public Single<ItemsResponse> fetchPage(int page, int pageSize) {
        return api.fetchItems(new ItemsRequest(page, pageSize))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.applyMain());
    }

    public void refresh() {
        if (loading) {
            return;
        }
        fetchPage(0, 200).subscribe(new SingleObserver<ItemsResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // onSubscribe runs during the subscribe call, so a second refresh made before the
                // response arrives returns early.
                loading = true;
            }

            @Override
            public void onSuccess(@NonNull ItemsResponse data) {
                loading = false;
                ItemsRepository.this.items.setValue(data.getList());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The failure is dropped without logging. Only the flag is reset, so a later
                // refresh can try again.
                loading = false;
            }
        });
    }

}
