package com.prisavia.location.module.main;

import com.prisavia.location.data.repositories.UserRepository;

import hg.e_2;
import hg.r_2;

import og.c_2;

@e_2
@r_2
public final class MainActivity_MembersInjector implements cf.g_2<MainActivity> {
  public final c_2<UserRepository> friendsRepositoryProvider;

  public MainActivity_MembersInjector(c_2<UserRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static cf.g_2<MainActivity> create(
      c_2<UserRepository> friendsRepositoryProvider) {
    return new MainActivity_MembersInjector(friendsRepositoryProvider);
  }

  @Override
  public void a(MainActivity instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  @hg.j_2("com.prisavia.location.module.main.MainActivity.friendsRepository")
  public static void injectFriendsRepository(MainActivity instance,
      UserRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
