/*
 * Builds MessageViewModel instances for Dagger from two providers, one for ItemsRepository and one
 * for UserRepository. get() reads both providers on each call and passes the values to
 * newInstance, and create wraps the providers in a new factory.
 */
package app.message;

import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.message.MessageViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MessageViewModelFactory implements Factory<MessageViewModel> {
  public final Provider<ItemsRepository> messageRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public MessageViewModelFactory(Provider<ItemsRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MessageViewModel get() {
    return newInstance(messageRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MessageViewModelFactory create(Provider<ItemsRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MessageViewModelFactory(messageRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static, so a caller that already has both repositories can build the view model without a
   * factory. The arguments are in the same order as the MessageViewModel constructor.
   */
  public static MessageViewModel newInstance(ItemsRepository messageRepository, UserRepository userRepository) {
    return new MessageViewModel(messageRepository, userRepository);
  }
}
