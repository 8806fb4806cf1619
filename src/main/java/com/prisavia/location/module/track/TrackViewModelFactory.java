/*
 * Dagger factory for TrackViewModel. get() asks each of its three providers for a value on every
 * call and passes them to newInstance, which calls the constructor directly, so each get() returns
 * a new TrackViewModel whose constructor again sets up the trace client and the default time
 * window; create only wraps the providers.
 */
package com.prisavia.location.module.track;

import android.app.Application;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.TrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackViewModelFactory implements Factory<TrackViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<TrackRepository> trackRepositoryProvider;

  public final Provider<LocationRepository> locationRepositoryProvider;

  public TrackViewModelFactory(
      Provider<Application> applicationProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public TrackViewModel get() {
    // Providers are asked at each call, not when the factory is built, so their values reflect
    // what they supply at that moment.
    return newInstance(applicationProvider.get(), trackRepositoryProvider.get(), locationRepositoryProvider.get());
  }

  public static TrackViewModelFactory create(
      Provider<Application> applicationProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new TrackViewModelFactory(applicationProvider, trackRepositoryProvider, locationRepositoryProvider);
  }

  public static TrackViewModel newInstance(Application application,
      TrackRepository trackRepository, LocationRepository locationRepository) {
    return new TrackViewModel(application, trackRepository, locationRepository);
  }
}
