package com.prisavia.location.module.main;

import api.ApiService;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.data.repositories.UserRepository;

import hg.e_2;
import hg.r_2;
import hg.s_2;

import og.c_2;

@e_2
@r_2
@s_2
public final class MainViewModel_Factory implements hg.h_2<MainViewModel> {
  public final c_2<UserRepository> friendsRepositoryProvider;

  public final c_2<MemberRepository> authRepositoryProvider;

  public final c_2<ApiService> sessionProvider;

  public final c_2<ConfigRepository> localRepositoryProvider;

  public final c_2<LocationRepository> userRepositoryProvider;

  public MainViewModel_Factory(c_2<UserRepository> friendsRepositoryProvider,
      c_2<MemberRepository> authRepositoryProvider,
      c_2<ApiService> sessionProvider,
      c_2<ConfigRepository> localRepositoryProvider,
      c_2<LocationRepository> userRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(friendsRepositoryProvider.get(), authRepositoryProvider.get(), sessionProvider.get(), localRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      c_2<UserRepository> friendsRepositoryProvider,
      c_2<MemberRepository> authRepositoryProvider,
      c_2<ApiService> sessionProvider,
      c_2<ConfigRepository> localRepositoryProvider,
      c_2<LocationRepository> userRepositoryProvider) {
    return new MainViewModel_Factory(friendsRepositoryProvider, authRepositoryProvider, sessionProvider, localRepositoryProvider, userRepositoryProvider);
  }

  public static MainViewModel newInstance(UserRepository friendsRepository,
      MemberRepository authRepository, ApiService session, ConfigRepository localRepository,
      LocationRepository userRepository) {
    return new MainViewModel(friendsRepository, authRepository, session, localRepository, userRepository);
  }
}
