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
public final class TrackRepositoryFactory implements h_2<TrackRepository> {
  public final c_2<FriendApi> provider;

  public TrackRepositoryFactory(c_2<FriendApi> provider) {
    this.provider = provider;
  }

  @Override
  public TrackRepository get() {
    return newInstance(provider.get());
  }

  public static TrackRepositoryFactory create(c_2<FriendApi> provider) {
    return new TrackRepositoryFactory(provider);
  }

  public static TrackRepository newInstance(FriendApi api) {
    return new TrackRepository(api);
  }
}
