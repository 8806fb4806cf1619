/*
 * A Dagger Factory that builds MemberViewModel from a Gson provider, a MemberRepository provider
 * and a LocationRepository provider. get asks each provider on every call and passes the three
 * values to newInstance, so each call yields a new view model. create wraps the providers, and
 * newInstance builds directly from plain values.
 */
package com.prisavia.location.module.member;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import com.google.gson.Gson;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MemberViewModelFactory implements Factory<MemberViewModel> {
  public final Provider<Gson> serviceProvider;

  public final Provider<MemberRepository> paymentRepositoryProvider;

  public final Provider<LocationRepository> userRepositoryProvider;

  public MemberViewModelFactory(Provider<Gson> serviceProvider,
      Provider<MemberRepository> paymentRepositoryProvider,
      Provider<LocationRepository> userRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MemberViewModel get() {
    // Argument order must match the MemberViewModel constructor: Gson, then MemberRepository, then
    // LocationRepository.
    return newInstance(serviceProvider.get(), paymentRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MemberViewModelFactory create(Provider<Gson> serviceProvider,
      Provider<MemberRepository> paymentRepositoryProvider,
      Provider<LocationRepository> userRepositoryProvider) {
    return new MemberViewModelFactory(serviceProvider, paymentRepositoryProvider, userRepositoryProvider);
  }

  public static MemberViewModel newInstance(Gson service,
      MemberRepository paymentRepository, LocationRepository userRepository) {
    return new MemberViewModel(service, paymentRepository, userRepository);
  }
}
