/*
 * Builds LocationRepository for the singleton component from four providers, one for each
 * constructor dependency. get takes a value from each provider and passes them to newInstance,
 * which calls the constructor. That constructor reads the stored token, starts fetchLocation and
 * attaches forever observers, so building an instance causes these effects at once. create is the
 * static way to wire the factory to its providers.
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
public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  public final Provider<FriendApi> apiProvider;

  /**
   * Each of these providers is asked for one value per get call and is never cached here.
   */
  public final Provider<UserRepository> userProvider;

  public final Provider<ItemsRepository> sessionProvider;

  public final Provider<ItemRepository> itemProvider;

  public LocationRepositoryFactory(Provider<FriendApi> apiProvider,
                                   Provider<UserRepository> userProvider,
                                   Provider<ItemsRepository> sessionProvider,
                                   Provider<ItemRepository> itemProvider) {
    this.apiProvider = apiProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
    this.itemProvider = itemProvider;
  }

  @Override
  public LocationRepository get() {
    // The argument order matches the constructor's parameters: FriendApi, UserRepository,
    // ItemsRepository, ItemRepository.
    return newInstance(apiProvider.get(), userProvider.get(), sessionProvider.get(), itemProvider.get());
  }

  public static LocationRepositoryFactory create(Provider<FriendApi> apiProvider,
                                                 Provider<UserRepository> userProvider,
                                                 Provider<ItemsRepository> sessionProvider,
                                                 Provider<ItemRepository> itemProvider) {
    // Only stores the providers; no repository is built until get is called.
    return new LocationRepositoryFactory(apiProvider, userProvider, sessionProvider, itemProvider);
  }

  public static LocationRepository newInstance(FriendApi api, UserRepository userRepository,
                                               ItemsRepository sessionRepository,
                                               ItemRepository itemRepository) {
    // Builds the repository directly from ready dependencies without going through providers.
    return new LocationRepository(api, userRepository, sessionRepository, itemRepository);
  }
}
