/*
 * Dagger-generated factory that builds UserRepository from FriendApi and ConfigRepository
 * providers. Each get() resolves both providers and constructs a new repository, whose constructor
 * starts loading friends and groups at once. Keeping a single instance therefore relies on the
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
public final class UserRepositoryFactory implements Factory<UserRepository> {
  public final Provider<FriendApi> apiProvider;

  public final Provider<ConfigRepository> sessionProvider;

  public UserRepositoryFactory(Provider<FriendApi> apiProvider,
      Provider<ConfigRepository> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static UserRepositoryFactory create(Provider<FriendApi> apiProvider,
      Provider<ConfigRepository> sessionProvider) {
    return new UserRepositoryFactory(apiProvider, sessionProvider);
  }

  public static UserRepository newInstance(FriendApi api, ConfigRepository session) {
    return new UserRepository(api, session);
  }
}
