/*
 * Creates FriendsViewModel instances from three repository providers. get resolves each provider
 * at call time and passes the results to newInstance, so every call to get builds a new view
 * model. create and newInstance are static entry points, one for building the factory and one for
 * constructing the view model directly when the repositories are already in hand.
 */
package app.friends;

import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.friends.FriendsViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  /**
   * These are held as providers rather than instances, so the repositories are looked up only when
   * get runs.
   */
  public final Provider<UserRepository> friendRepositoryProvider;

  public final Provider<LocationRepository> locationRepositoryProvider;

  public final Provider<ItemRepository> settingsRepositoryProvider;

  public FriendsViewModel_Factory(Provider<UserRepository> friendRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ItemRepository> settingsRepositoryProvider) {
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public FriendsViewModel get() {
    // The providers are resolved in constructor order: user, then location, then item repository.
    return newInstance(friendRepositoryProvider.get(), locationRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static FriendsViewModel_Factory create(
      Provider<UserRepository> friendRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ItemRepository> settingsRepositoryProvider) {
    return new FriendsViewModel_Factory(friendRepositoryProvider, locationRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * This skips the providers entirely, so callers must supply all three repositories themselves.
   */
  public static FriendsViewModel newInstance(UserRepository friendRepository,
      LocationRepository locationRepository, ItemRepository settingsRepository) {
    return new FriendsViewModel(friendRepository, locationRepository, settingsRepository);
  }
}
