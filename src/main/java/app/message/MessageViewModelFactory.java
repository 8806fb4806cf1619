package app.message;

import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.message.MessageViewModel;

import hg.e_2;
import hg.h_2;
import hg.r_2;
import hg.s_2;

import og.c_2;

@e_2
@r_2
@s_2
public final class MessageViewModelFactory implements h_2<MessageViewModel> {
  public final c_2<ItemsRepository> messageRepositoryProvider;

  public final c_2<UserRepository> userRepositoryProvider;

  public MessageViewModelFactory(c_2<ItemsRepository> messageRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MessageViewModel get() {
    return newInstance(messageRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MessageViewModelFactory create(c_2<ItemsRepository> messageRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    return new MessageViewModelFactory(messageRepositoryProvider, userRepositoryProvider);
  }

  public static MessageViewModel newInstance(ItemsRepository messageRepository, UserRepository userRepository) {
    return new MessageViewModel(messageRepository, userRepository);
  }
}
