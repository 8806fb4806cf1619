/*
 * Fills MainActivity's injected friendsRepository field. create wraps a Provider, and
 * injectMembers takes one UserRepository from it per call and assigns it through the static
 * injectFriendsRepository helper. The field is public, so the helper writes it directly.
 */
package com.prisavia.location.module.main;

import com.prisavia.location.data.repositories.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MainActivity_MembersInjector implements dagger.MembersInjector<MainActivity> {
  public final Provider<UserRepository> friendsRepositoryProvider;

  public MainActivity_MembersInjector(Provider<UserRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(
      Provider<UserRepository> friendsRepositoryProvider) {
    return new MainActivity_MembersInjector(friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get again on every injection; whether the instance is shared depends on how
    // UserRepository is bound.
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  @dagger.internal.InjectedFieldSignature("com.prisavia.location.module.main.MainActivity.friendsRepository")
  public static void injectFriendsRepository(MainActivity instance,
      UserRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
