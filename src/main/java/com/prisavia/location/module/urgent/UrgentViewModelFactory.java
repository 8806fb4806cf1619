/*
 * Dagger Factory that builds UrgentViewModel from two repository Providers. get() pulls a
 * repository from each provider on every call and passes both to newInstance, which calls the
 * constructor. The constructor starts a repository refresh, so each get() triggers one refresh.
 * create() is the static entry point that wraps the two providers.
 */
package com.prisavia.location.module.urgent;

import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.LocationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UrgentViewModelFactory implements Factory<UrgentViewModel> {
  /**
   * Supplies the LocationRepository argument; it is read again on each get().
   */
  public final Provider<LocationRepository> accountRepositoryProvider;

  public final Provider<ItemRepository> emergencyRepositoryProvider;

  public UrgentViewModelFactory(Provider<LocationRepository> accountRepositoryProvider,
      Provider<ItemRepository> emergencyRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.emergencyRepositoryProvider = emergencyRepositoryProvider;
  }

  @Override
  public UrgentViewModel get() {
    return newInstance(accountRepositoryProvider.get(), emergencyRepositoryProvider.get());
  }

  public static UrgentViewModelFactory create(
      Provider<LocationRepository> accountRepositoryProvider,
      Provider<ItemRepository> emergencyRepositoryProvider) {
    return new UrgentViewModelFactory(accountRepositoryProvider, emergencyRepositoryProvider);
  }

  /**
   * Constructs the view model directly from ready instances, with no providers involved.
   */
  public static UrgentViewModel newInstance(LocationRepository accountRepository,
      ItemRepository emergencyRepository) {
    return new UrgentViewModel(accountRepository, emergencyRepository);
  }
}
