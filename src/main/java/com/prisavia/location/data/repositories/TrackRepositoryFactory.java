/*
 * Dagger-generated factory that produces TrackRepository from a FriendApi provider. Each get()
 * constructs a new repository and nothing is cached, so sharing one instance relies on the
 * Singleton scope recorded in ScopeMetadata. The static create and newInstance methods build the
 * factory or the repository directly.
 */
package com.prisavia.location.data.repositories;

import app.api.FriendApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class TrackRepositoryFactory implements Factory<TrackRepository> {
  public final Provider<FriendApi> provider;

  public TrackRepositoryFactory(Provider<FriendApi> provider) {
    this.provider = provider;
  }

  @Override
  public TrackRepository get() {
    return newInstance(provider.get());
  }

  public static TrackRepositoryFactory create(Provider<FriendApi> provider) {
    return new TrackRepositoryFactory(provider);
  }

  public static TrackRepository newInstance(FriendApi api) {
    return new TrackRepository(api);
  }
}
