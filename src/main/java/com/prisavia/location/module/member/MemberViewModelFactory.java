package com.prisavia.location.module.member;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;

import hg.e_2;
import hg.h_2;
import hg.r_2;
import hg.s_2;

import network.ApiService;

import og.c_2;

@e_2
@r_2
@s_2
public final class MemberViewModelFactory implements h_2<MemberViewModel> {
  public final c_2<ApiService> serviceProvider;

  public final c_2<MemberRepository> paymentRepositoryProvider;

  public final c_2<LocationRepository> userRepositoryProvider;

  public MemberViewModelFactory(c_2<ApiService> serviceProvider,
      c_2<MemberRepository> paymentRepositoryProvider,
      c_2<LocationRepository> userRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MemberViewModel get() {
    return newInstance(serviceProvider.get(), paymentRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MemberViewModelFactory create(c_2<ApiService> serviceProvider,
      c_2<MemberRepository> paymentRepositoryProvider,
      c_2<LocationRepository> userRepositoryProvider) {
    return new MemberViewModelFactory(serviceProvider, paymentRepositoryProvider, userRepositoryProvider);
  }

  public static MemberViewModel newInstance(ApiService service,
      MemberRepository paymentRepository, LocationRepository userRepository) {
    return new MemberViewModel(service, paymentRepository, userRepository);
  }
}
