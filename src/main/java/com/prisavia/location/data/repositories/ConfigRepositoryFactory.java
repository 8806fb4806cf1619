/*
 * Builds ConfigRepository for the singleton component from providers of its two API dependencies.
 * get takes one value from each provider and passes them to newInstance, which calls the
 * constructor. Because the constructor starts loadConfig, every instance built here fires a config
 * request.
 */
package com.prisavia.location.data.repositories;

import app.api.FriendApi;
import app.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  public final Provider<FriendApi> apiProvider;

  public final Provider<UserApi> sourceProvider;

  public ConfigRepositoryFactory(Provider<FriendApi> apiProvider,
                                 Provider<UserApi> sourceProvider) {
    this.apiProvider = apiProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ConfigRepository get() {
    // The argument order matches the constructor: FriendApi first, then UserApi.
    return newInstance(apiProvider.get(), sourceProvider.get());
  }

  public static ConfigRepositoryFactory create(Provider<FriendApi> apiProvider,
                                               Provider<UserApi> sourceProvider) {
    return new ConfigRepositoryFactory(apiProvider, sourceProvider);
  }

  public static ConfigRepository newInstance(FriendApi api, UserApi configSource) {
    return new ConfigRepository(api, configSource);
  }
}
