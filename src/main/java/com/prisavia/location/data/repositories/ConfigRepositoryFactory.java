package com.prisavia.location.data.repositories;

import b9.FriendApi;
import b9.UserApi;

import hg.DaggerGenerated;
import hg.Factory;
import hg.QualifierMetadata;
import hg.ScopeMetadata;

import og.ProviderRef;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  public final ProviderRef<FriendApi> apiProvider;

  public final ProviderRef<UserApi> sourceProvider;

  public ConfigRepositoryFactory(ProviderRef<FriendApi> apiProvider,
                                 ProviderRef<UserApi> sourceProvider) {
    this.apiProvider = apiProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ConfigRepository get() {
    return newInstance(apiProvider.get(), sourceProvider.get());
  }

  public static ConfigRepositoryFactory create(ProviderRef<FriendApi> apiProvider,
                                               ProviderRef<UserApi> sourceProvider) {
    return new ConfigRepositoryFactory(apiProvider, sourceProvider);
  }

  public static ConfigRepository newInstance(FriendApi api, UserApi configSource) {
    return new ConfigRepository(api, configSource);
  }
}
