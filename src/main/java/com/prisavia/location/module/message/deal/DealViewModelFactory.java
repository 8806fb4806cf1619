/*
 * Dagger factory that builds DealViewModel. It holds a provider instead of a repository, so each
 * get() asks the provider for a UserRepository at that moment. It then passes it to the public
 * constructor through newInstance.
 */
package com.prisavia.location.module.message.deal;

import com.prisavia.location.data.repositories.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DealViewModelFactory implements dagger.internal.Factory<DealViewModel> {
  public final javax.inject.Provider<UserRepository> messageRepositoryProvider;

  public DealViewModelFactory(javax.inject.Provider<UserRepository> messageRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static DealViewModelFactory create(
      javax.inject.Provider<UserRepository> messageRepositoryProvider) {
    return new DealViewModelFactory(messageRepositoryProvider);
  }

  /**
   * Lets generated code build the view model from an already resolved repository without a factory
   * instance.
   */
  public static DealViewModel newInstance(UserRepository messageRepository) {
    return new DealViewModel(messageRepository);
  }

  @Override
  public DealViewModel get() {
    return newInstance(messageRepositoryProvider.get());
  }
}
