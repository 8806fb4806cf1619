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
public final class ItemRepositoryFactory implements Factory<ItemRepository> {
  public final ProviderRef<FriendApi> apiProvider;

  public ItemRepositoryFactory(ProviderRef<FriendApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ItemRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ItemRepositoryFactory create(ProviderRef<FriendApi> apiProvider) {
    return new ItemRepositoryFactory(apiProvider);
  }

  public static ItemRepository newInstance(FriendApi api) {
    return new ItemRepository(api);
  }
}
