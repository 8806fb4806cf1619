/*
 * Builds MainViewModel for Dagger from five providers, one per constructor argument, kept in the
 * constructor's order. create and the constructor only store the providers, so nothing is resolved
 * until get runs. get then pulls a value from every provider and hands them to newInstance, which
 * calls the MainViewModel constructor directly.
 */
package com.prisavia.location.module.main;

import com.google.gson.Gson;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.data.repositories.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MainViewModel_Factory implements dagger.internal.Factory<MainViewModel> {
  /**
   * Providers are stored unresolved and are read only inside get.
   */
  public final Provider<UserRepository> friendsRepositoryProvider;

  public final Provider<MemberRepository> authRepositoryProvider;

  public final Provider<Gson> sessionProvider;

  public final Provider<ConfigRepository> localRepositoryProvider;

  public final Provider<LocationRepository> userRepositoryProvider;

  public MainViewModel_Factory(Provider<UserRepository> friendsRepositoryProvider,
      Provider<MemberRepository> authRepositoryProvider,
      Provider<Gson> sessionProvider,
      Provider<ConfigRepository> localRepositoryProvider,
      Provider<LocationRepository> userRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Each call builds a new view model, so the constructor's side effects (session observation,
    // cache setup, guide check) run again each time.
    return newInstance(friendsRepositoryProvider.get(), authRepositoryProvider.get(), sessionProvider.get(), localRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<UserRepository> friendsRepositoryProvider,
      Provider<MemberRepository> authRepositoryProvider,
      Provider<Gson> sessionProvider,
      Provider<ConfigRepository> localRepositoryProvider,
      Provider<LocationRepository> userRepositoryProvider) {
    return new MainViewModel_Factory(friendsRepositoryProvider, authRepositoryProvider, sessionProvider, localRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static route from already resolved dependencies to the constructor; within this class only get
   * calls it.
   */
  public static MainViewModel newInstance(UserRepository friendsRepository,
      MemberRepository authRepository, Gson session, ConfigRepository localRepository,
      LocationRepository userRepository) {
    return new MainViewModel(friendsRepository, authRepository, session, localRepository, userRepository);
  }
}
