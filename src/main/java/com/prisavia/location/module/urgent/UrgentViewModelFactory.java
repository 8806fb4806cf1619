package com.prisavia.location.module.urgent;

import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.LocationRepository;

import hg.e_2;
import hg.h_2;
import hg.r_2;
import hg.s_2;

import og.c_2;

@e_2
@r_2
@s_2
public final class UrgentViewModelFactory implements h_2<UrgentViewModel> {
  public final c_2<LocationRepository> accountRepositoryProvider;

  public final c_2<ItemRepository> emergencyRepositoryProvider;

  public UrgentViewModelFactory(c_2<LocationRepository> accountRepositoryProvider,
      c_2<ItemRepository> emergencyRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.emergencyRepositoryProvider = emergencyRepositoryProvider;
  }

  @Override
  public UrgentViewModel get() {
    return newInstance(accountRepositoryProvider.get(), emergencyRepositoryProvider.get());
  }

  public static UrgentViewModelFactory create(
      c_2<LocationRepository> accountRepositoryProvider,
      c_2<ItemRepository> emergencyRepositoryProvider) {
    return new UrgentViewModelFactory(accountRepositoryProvider, emergencyRepositoryProvider);
  }

  public static UrgentViewModel newInstance(LocationRepository accountRepository,
      ItemRepository emergencyRepository) {
    return new UrgentViewModel(accountRepository, emergencyRepository);
  }
}
