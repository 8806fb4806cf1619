/*
 * Builds ItemRepository for the singleton component. get takes a FriendApi from its provider and
 * hands it to newInstance, which calls the constructor. Because that constructor calls refresh,
 * every instance built here requests the contact list at once.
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
public final class ItemRepositoryFactory implements Factory<ItemRepository> {
  public final Provider<FriendApi> apiProvider;

  public ItemRepositoryFactory(Provider<FriendApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ItemRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ItemRepositoryFactory create(Provider<FriendApi> apiProvider) {
    return new ItemRepositoryFactory(apiProvider);
  }

  public static ItemRepository newInstance(FriendApi api) {
    return new ItemRepository(api);
  }
}
