/*
 * Dagger-generated factory that builds an ItemsRepository from a FriendApi provider. It caches
 * nothing: every get() resolves the provider and constructs a new repository, which starts a
 * refresh right away. Single-instance behaviour therefore rests on the Singleton scope recorded in
 * ScopeMetadata.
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
public final class ItemsRepositoryFactory implements Factory<ItemsRepository> {
  public final Provider<FriendApi> provider;

  public ItemsRepositoryFactory(Provider<FriendApi> provider) {
    this.provider = provider;
  }

  @Override
  public ItemsRepository get() {
    return newInstance(provider.get());
  }

  public static ItemsRepositoryFactory create(Provider<FriendApi> provider) {
    return new ItemsRepositoryFactory(provider);
  }

  public static ItemsRepository newInstance(FriendApi api) {
    return new ItemsRepository(api);
  }
}
