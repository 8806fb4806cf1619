/*
 * Builds LoginChecker from a LocationApi provider: get takes one LocationApi and newInstance
 * passes it to the LoginChecker constructor. The factory keeps no instance and creates a new one
 * on each get call; the singleton scope metadata marks the result for once-per-component use.
 */
package com.prisavia.location.data.repositories;

import app.api.LocationApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ProvideRepoFactory implements Factory<LoginChecker> {
  public final Provider<LocationApi> sourceProvider;

  public ProvideRepoFactory(Provider<LocationApi> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public LoginChecker get() {
    return newInstance(sourceProvider.get());
  }

  public static ProvideRepoFactory create(Provider<LocationApi> sourceProvider) {
    return new ProvideRepoFactory(sourceProvider);
  }

  public static LoginChecker newInstance(LocationApi source) {
    return new LoginChecker(source);
  }
}
