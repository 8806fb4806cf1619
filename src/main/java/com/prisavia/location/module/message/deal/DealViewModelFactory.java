package com.prisavia.location.module.message.deal;

import com.prisavia.location.data.repositories.UserRepository;

import hg.e_2;
import hg.r_2;
import hg.s_2;

@e_2
@r_2
@s_2
public final class DealViewModelFactory implements hg.h_2<DealViewModel> {
  public final og.c_2<UserRepository> messageRepositoryProvider;

  public DealViewModelFactory(og.c_2<UserRepository> messageRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static DealViewModelFactory create(
      og.c_2<UserRepository> messageRepositoryProvider) {
    return new DealViewModelFactory(messageRepositoryProvider);
  }

  public static DealViewModel newInstance(UserRepository messageRepository) {
    return new DealViewModel(messageRepository);
  }

  @Override
  public DealViewModel get() {
    return newInstance(messageRepositoryProvider.get());
  }
}
