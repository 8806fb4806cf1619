package com.prisavia.location.data.repositories;

import api.FriendApi;

import hg.e_2;
import hg.h_2;
import hg.r_2;
import hg.s_2;

import og.c_2;

@e_2
@r_2
@s_2("javax.inject.Singleton")
public final class UserRepositoryFactory implements h_2<UserRepository> {
  public final c_2<FriendApi> apiProvider;

  public final c_2<ConfigRepository> sessionProvider;

  public UserRepositoryFactory(c_2<FriendApi> apiProvider,
      c_2<ConfigRepository> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static UserRepositoryFactory create(c_2<FriendApi> apiProvider,
      c_2<ConfigRepository> sessionProvider) {
    return new UserRepositoryFactory(apiProvider, sessionProvider);
  }

  public static UserRepository newInstance(FriendApi api, ConfigRepository session) {
    return new UserRepository(api, session);
  }
}
