package com.prisavia.location.data.repositories;

import b9.FriendApi;

import hg.DaggerGenerated;
import hg.Factory;
import hg.QualifierMetadata;
import hg.ScopeMetadata;

import og.ProviderRef;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  public final ProviderRef<FriendApi> apiProvider;

  public final ProviderRef<UserRepository> userProvider;

  public final ProviderRef<ItemsRepository> sessionProvider;

  public final ProviderRef<ItemRepository> itemProvider;

  public LocationRepositoryFactory(ProviderRef<FriendApi> apiProvider,
                                   ProviderRef<UserRepository> userProvider,
                                   ProviderRef<ItemsRepository> sessionProvider,
                                   ProviderRef<ItemRepository> itemProvider) {
    this.apiProvider = apiProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
    this.itemProvider = itemProvider;
  }

  @Override
  public LocationRepository get() {
    return newInstance(apiProvider.get(), userProvider.get(), sessionProvider.get(), itemProvider.get());
  }

  public static LocationRepositoryFactory create(ProviderRef<FriendApi> apiProvider,
                                                 ProviderRef<UserRepository> userProvider,
                                                 ProviderRef<ItemsRepository> sessionProvider,
                                                 ProviderRef<ItemRepository> itemProvider) {
    return new LocationRepositoryFactory(apiProvider, userProvider, sessionProvider, itemProvider);
  }

  public static LocationRepository newInstance(FriendApi api, UserRepository userRepository,
                                               ItemsRepository sessionRepository,
                                               ItemRepository itemRepository) {
    return new LocationRepository(api, userRepository, sessionRepository, itemRepository);
  }
}
