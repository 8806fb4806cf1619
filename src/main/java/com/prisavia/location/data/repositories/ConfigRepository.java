/*
 * Fetches remote configuration items for four type codes and applies each one to in-memory fields,
 * LiveData or the shared store. The constructor calls loadConfig at once. loadConfig requests the
 * types through fetchUpdates, retries through retryWithDelay, and hands each returned item to one
 * apply method chosen by its type code. Results land in the serverUrl and enabled fields, in three
 * LiveData flags, and in a persisted string that the static getStorageValue reads back. Code
 * outside injection reaches the singleton through from(Context).
 */
package com.prisavia.location.data.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.FriendApi;
import app.api.UserApi;

import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;

import request.ConfigTypesRequest;
import request.FetchConfigRequest;
import request.SendEventRequest;

import app.session.ConfigResponse;
import app.session.ServiceInfo;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.rxjava3.annotations.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.prisavia.location.utils.AppSchedulers;

import javax.inject.Singleton;
import javax.inject.Inject;

import store.SharedStore;

import dagger.hilt.components.SingletonComponent;

import app.session.ConfigMap;

import app.di.Strings;

@Singleton
public class ConfigRepository {
    /**
     * Type codes sent in the fetchUpdates request and matched against each returned item's type in
     * loadConfig; an item whose code is none of these four is skipped.
     */
    public static final int TYPE_STORAGE = 2;
    public static final int TYPE_FLAGS = 4;
    public static final int TYPE_STRING = 5;
    public static final int TYPE_SETTINGS = 12;

    /**
     * Key that applyStorage writes the received value under and getStorageValue reads it back
     * from; both must use this same constant.
     */
    public static final String STORAGE_KEY = Strings.decode("", "");

    /**
     * api serves the typed config and event calls, and configSource serves only fetchConfig.
     */
    public final FriendApi api;
    public final UserApi configSource;

    /**
     * The apply methods set these with postValue, which may be called from whichever thread runs
     * the loadConfig subscriber.
     */
    public final MutableLiveData<Boolean> primaryFlag = new MutableLiveData<>();
    public final MutableLiveData<Boolean> secondaryFlag = new MutableLiveData<>();
    public final MutableLiveData<Boolean> settingsLive = new MutableLiveData<>();

    /**
     * Set only by applyFlags, so it stays at Java's default false until a flags item carrying its
     * key arrives.
     */
    public boolean enabled;
    /**
     * Null until applyString receives an item containing its key.
     */
    public String serverUrl;

    @Inject
    public ConfigRepository(FriendApi api, UserApi configSource) {
        this.api = api;
        this.configSource = configSource;

        // The fetch starts during construction, so the first injection of this singleton triggers
        // the request and the fields fill in asynchronously afterwards.
        loadConfig();
    }

    /**
     * Returns without change when the values map is null, empty, or lacks the key, so an earlier
     * serverUrl is kept.
     */
    public final void applyString(@Nullable ConfigResponse.ConfigItem item) {
        ConfigMap values = item.getValues();
        if (values == null || values.isEmpty() || !values.containsKey(Strings.decode("", ""))) {
            return;
        }
        serverUrl = values.getString(Strings.decode("", ""));
    }

    /**
     * Writes the received string to the shared store under STORAGE_KEY so it outlives the process;
     * when the key is missing, the stored value is left unchanged.
     */
    public final void applyStorage(@Nullable ConfigResponse.ConfigItem item) {
        ConfigMap values = item.getValues();
        if (values == null || values.isEmpty() || !values.containsKey(STORAGE_KEY)) {
            return;
        }
        String encrypted = values.getString(STORAGE_KEY);
        SharedStore.get().putString(STORAGE_KEY, encrypted);
    }

    /**
     * When the key is absent, settingsLive keeps its previous value, or stays unset if nothing has
     * arrived yet.
     */
    public final void applySettings(@Nullable ConfigResponse.ConfigItem item) {
        ConfigMap values = item.getValues();
        if (values == null || values.isEmpty() || !values.containsKey(Strings.decode("", ""))) {
            return;
        }
        settingsLive.postValue(values.getBoolean(Strings.decode("", "")));
    }

    /**
     * Each of the three keys is checked on its own, so one flags item may update any subset and
     * absent keys keep their earlier values; enabled goes through CheckUtils.isTrue to turn the
     * boxed value into the primitive field.
     */
    public final void applyFlags(@Nullable ConfigResponse.ConfigItem item) {
        ConfigMap values = item.getValues();
        if (values == null || values.isEmpty()) {
            return;
        }
        if (values.containsKey(Strings.decode("", ""))) {
            primaryFlag.postValue(values.getBoolean(Strings.decode("", "")));
        }
        if (values.containsKey(Strings.decode("", ""))) {
            enabled = CheckUtils.isTrue(values.getBoolean(Strings.decode("", "")));
        }
        if (values.containsKey(Strings.decode("", ""))) {
            secondaryFlag.postValue(values.getBoolean(Strings.decode("", "")));
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Unlike loadConfig, this goes through configSource, delivers on the main thread, and leaves
     * subscribing to the caller.
     */
    public Single<ServiceInfo> fetchConfig(String version, String deviceId) {
        return configSource.getConfig(new FetchConfigRequest(version, deviceId))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    /**
     * Static, so code without the injected instance can read the persisted value; returns the
     * given default when nothing has been stored.
     */
    public static String getStorageValue() {
        return SharedStore.get().getString(ConfigRepository.STORAGE_KEY, Strings.decode("", ""));
    }

    /**
     * Resolves the singleton from the application's Hilt component, so callers need only a Context
     * and no injection point.
     */
    public static ConfigRepository from(Context context) {
        ConfigRepositoryProvider entryPoint = EntryPointAccessors.fromApplication(
                context,
                ConfigRepositoryProvider.class
        );
        return entryPoint.getRepository();
    }

    public LiveData<Boolean> getSecondaryFlag() {
        return secondaryFlag;
    }

    public LiveData<Boolean> getPrimaryFlag() {
        return primaryFlag;
    }

    public LiveData<Boolean> getSettingsLive() {
        return settingsLive;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The subscription is not kept, and onError is empty, so an error that outlasts the retries
     * leaves all state at its earlier values.
     */
    public void loadConfig() {
        fetchUpdates()
                .retryWhen(AppSchedulers.retryWithDelay(null, 100, 3L, TimeUnit.SECONDS))
                .subscribe(new SingleObserver<ConfigResponse>() {
                    @Override
                    public void onSubscribe(@Nullable Disposable subscription) {
                    }

                    @Override
                    public void onSuccess(@Nullable ConfigResponse data) {
                        List<ConfigResponse.ConfigItem> items = data.getItems();
                        // An empty list ends processing with nothing changed.
                        if (items.isEmpty()) {
                            return;
                        }
                        // Items are applied in list order, so if two items of the same type
                        // arrive, the later one's values win for any key they share.
                        for (ConfigResponse.ConfigItem item : items) {
                            int type = item.getType();
                            if (TYPE_STORAGE == type) {
                                applyStorage(item);
                            } else if (TYPE_FLAGS == type) {
                                applyFlags(item);
                            } else if (TYPE_STRING == type) {
                                applyString(item);
                            } else if (TYPE_SETTINGS == type) {
                                applySettings(item);
                            }
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable e) {
                    }
                });
    }

    /**
     * Asks for all four type codes in one call; the response is unwrapped by dataOnlyTransformer
     * and scheduled by the ioThread transformer.
     */
    public final Single<ConfigResponse> fetchUpdates() {
        int[] types = {
                TYPE_STORAGE,
                TYPE_FLAGS,
                TYPE_STRING,
                TYPE_SETTINGS
        };
        return api.fetchConfigs(new ConfigTypesRequest(types))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.ioThread());
    }

    /**
     * Sends a single event string; the caller must subscribe for the request to be made.
     */
    public Single<Object> sendEvent(String eventType) {
        return api.sendEvent(new SendEventRequest(eventType))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .compose(AppSchedulers.Transformers.mainThread());
    }

    /**
     * Hilt entry point that from(Context) uses to pull this singleton from the application
     * component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface ConfigRepositoryProvider {
        ConfigRepository getRepository();
    }
}
