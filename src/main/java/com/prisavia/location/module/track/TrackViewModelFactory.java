package com.prisavia.location.module.track;

import android.app.Application;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.TrackRepository;

import daggerinternal.DaggerGenerated;
import daggerinternal.Factory;
import daggerinternal.QualifierMetadata;
import daggerinternal.ScopeMetadata;

import inject.ProviderRef;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackViewModelFactory implements Factory<TrackViewModel> {
  public final ProviderRef<Application> applicationProvider;

  public final ProviderRef<TrackRepository> trackRepositoryProvider;

  public final ProviderRef<LocationRepository> locationRepositoryProvider;

  public TrackViewModelFactory(
      ProviderRef<Application> applicationProvider,
      ProviderRef<TrackRepository> trackRepositoryProvider,
      ProviderRef<LocationRepository> locationRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public TrackViewModel get() {
    return newInstance(applicationProvider.get(), trackRepositoryProvider.get(), locationRepositoryProvider.get());
  }

  public static TrackViewModelFactory create(
      ProviderRef<Application> applicationProvider,
      ProviderRef<TrackRepository> trackRepositoryProvider,
      ProviderRef<LocationRepository> locationRepositoryProvider) {
    return new TrackViewModelFactory(applicationProvider, trackRepositoryProvider, locationRepositoryProvider);
  }

  public static TrackViewModel newInstance(Application application,
      TrackRepository trackRepository, LocationRepository locationRepository) {
    return new TrackViewModel(application, trackRepository, locationRepository);
  }
}
