/*
 * Sends good location fixes to the server through LocationRepository and passes the returned list
 * on to registered listeners. onLocationChanged drops failed fixes, keeps the last good one and
 * calls upload, which runs only while the stored token is valid and no earlier upload is pending.
 * The static start and stop reach the injected singleton through instance to resend the last fix
 * or cancel the pending upload.
 */
package com.prisavia.location.utils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.rxjava3.disposables.Disposable;

@Singleton
public class LocationUploader {

    public interface LocationListener {
        void onLocationsUploaded(List<LocationInfo> locations);
    }

    /**
     * Set by the constructor; until the injector builds the singleton it is null, and start and
     * stop then do nothing.
     */
    public static LocationUploader instance;

    public final Gson gson;
    public final LocationRepository locationRepository;
    public final UserRepository userRepository;
    public final ItemsRepository itemsRepository;
    public final ItemRepository itemRepository;
    public final List<LocationListener> listeners = new ArrayList<>();

    public AMapLocation lastLocation;
    public Disposable pendingUpload;

    @Inject
    public LocationUploader(Gson gson, LocationRepository locationRepository, UserRepository userRepository,
                            ItemsRepository itemsRepository, ItemRepository itemRepository) {
        this.gson = gson;
        this.locationRepository = locationRepository;
        this.userRepository = userRepository;
        this.itemsRepository = itemsRepository;
        this.itemRepository = itemRepository;
        instance = this;
    }

    public static void start() {
        if (instance != null && instance.lastLocation != null) {
            instance.upload(instance.lastLocation);
        }
    }

    public static void stop() {
        if (instance != null && instance.pendingUpload != null) {
            instance.pendingUpload.dispose();
        }
    }

    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void onLocationChanged(AMapLocation location) {
        // A non-zero AMap error code marks a failed fix, which neither replaces lastLocation nor
        // triggers an upload.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        lastLocation = location;
        upload(location);
    }

    public final void upload(AMapLocation location) {
        if (!CheckUtils.isTrue(locationRepository.getTokenValid().getValue())) {
            return;
        }
        // Fixes that arrive while an upload is in flight are dropped, not queued; a disposed
        // subscription, including one cancelled by stop, lets the next call through.
        if (pendingUpload != null && !pendingUpload.isDisposed()) {
            return;
        }
        pendingUpload = locationRepository.uploadLocation(location)
                .subscribe(this::onUploaded, Throwable::printStackTrace);
    }

    @SuppressWarnings("unchecked")
    private void onUploaded(Object result) {
        // Only a List result is forwarded, and its element type is not checked. The loop walks the
        // live listener list, so a listener must not add or remove listeners inside
        // onLocationsUploaded.
        if (!(result instanceof List)) {
            return;
        }
        List<LocationInfo> locations = (List<LocationInfo>) result;
        for (LocationListener listener : listeners) {
            listener.onLocationsUploaded(locations);
        }
    }
}
