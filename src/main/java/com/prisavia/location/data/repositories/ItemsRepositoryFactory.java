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
public final class ItemsRepositoryFactory implements h_2<ItemsRepository> {
  public final c_2<FriendApi> provider;

  public ItemsRepositoryFactory(c_2<FriendApi> provider) {
    this.provider = provider;
  }

  @Override
  public ItemsRepository get() {
    return newInstance(provider.get());
  }

  public static ItemsRepositoryFactory create(c_2<FriendApi> provider) {
    return new ItemsRepositoryFactory(provider);
  }

  public static ItemsRepository newInstance(FriendApi api) {
    return new ItemsRepository(api);
  }
}
