/*
 * Holds the emergency contact list in LiveData and wraps the contact endpoints of FriendApi. Every
 * request is unwrapped by dataOnlyTransformer and delivered on the main thread. addItem,
 * removeItem and updateItem chain refresh on success so the list reloads after each change, while
 * deleteItem, fetchItems and syncItems leave the list untouched. refresh subscribes by itself,
 * writes the loaded contacts with setValue, and first cancels any earlier refresh still in flight
 * through pendingRequest.
 */
package com.prisavia.location.data.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import request.EmptyRequest;

import app.api.FriendApi;

import model.EmergencyContact;

import com.prisavia.location.utils.RxResponseUtil;

import request.ItemRequest;

import app.session.ContactsResponse;
import app.session.ItemsResponse;

import io.reactivex.rxjava3.annotations.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import com.prisavia.location.utils.AppSchedulers;

import javax.inject.Singleton;
import javax.inject.Inject;

@Singleton
public class ItemRepository {
    /**
     * Null before the first load and after clearItems, so observers must accept null.
     */
    public final MutableLiveData<List<EmergencyContact>> items = new MutableLiveData<>();
    public final FriendApi api;
    @Nullable
    public Disposable pendingRequest;
    @Nullable
    public Disposable pendingSync;

    @Inject
    public ItemRepository(FriendApi api) {
        this.api = api;
        // Loads the contacts as soon as the singleton is built.
        refresh();
    }

    /**
     * Nothing is sent until the caller subscribes. A successful add then starts refresh, whose
     * result arrives later, so the returned Single completes before the list changes.
     */
    public Single<Object> addItem(String value) {
        ItemRequest request = new ItemRequest(value);
        return api.addContact(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onAdded);
    }

    public void clearItems() {
        // LiveData.setValue must run on the main thread, so clearItems must be called there.
        items.setValue(null);
    }

    public Single<Object> removeItem(String alias) {
        ItemRequest request = new ItemRequest(alias);
        return api.removeContact(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onRemoved);
    }

    public Single<Object> updateItem(String id, boolean isSelected) {
        ItemRequest request = new ItemRequest(id, isSelected);
        return api.updateContact(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onUpdated);
    }

    /**
     * No refresh follows this call, so the cached list keeps the deleted entry until another
     * refresh runs.
     */
    public Single<Object> deleteItem(String token) {
        ItemRequest request = new ItemRequest(token);
        return api.deleteContact(request)
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<ItemsResponse> fetchItems() {
        return api.fetchItems(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public Single<Object> syncItems() {
        return api.syncItems(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    public LiveData<List<EmergencyContact>> getItems() {
        return items;
    }

    /**
     * Returns null when the list is null, empty, or has no selected entry; if several are
     * selected, the first in list order is returned.
     */
    public EmergencyContact findSelected() {
        List<EmergencyContact> all = items.getValue();
        if (all == null || all.size() == 0) {
            return null;
        }
        for (EmergencyContact item : all) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    private void onAdded(Object response) {
        refresh();
    }

    private void onRemoved(Object response) {
        refresh();
    }

    private void onUpdated(Object response) {
        refresh();
    }

    /**
     * Runs in doOnSuccess after the main-thread transformer, which satisfies setValue's thread
     * rule.
     */
    private void onItemsLoaded(ContactsResponse response) {
        items.setValue(response.getItems());
    }

    public void refresh() {
        api.fetchContacts(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread())
                .doOnSuccess(this::onItemsLoaded)
                .subscribe(new SingleObserver<ContactsResponse>() {
                    @Override
                    public void onSubscribe(@Nullable Disposable subscription) {
                        // Disposing the previous subscription stops its doOnSuccess from running,
                        // so when refreshes overlap, only the latest one writes the list.
                        if (pendingRequest != null) {
                            pendingRequest.dispose();
                        }
                        pendingRequest = subscription;
                    }

                    // The list is already written upstream by onItemsLoaded, so nothing is left to
                    // do here.
                    @Override
                    public void onSuccess(@Nullable ContactsResponse data) {

                    }

                    @Override
                    public void onError(@Nullable Throwable e) {

                    }
                });
    }
}
