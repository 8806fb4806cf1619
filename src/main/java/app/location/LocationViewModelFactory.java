/*
 * Builds LocationViewModel instances for Dagger. The factory holds one Provider for each
 * constructor argument; get() asks each Provider for a value when it is called and passes all
 * three to newInstance. create wires the providers into a new factory, and newInstance builds a
 * view model from values the caller already has.
 */
package app.location;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.location.LocationViewModel;
import com.prisavia.location.utils.LocationUploader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LocationViewModelFactory implements Factory<LocationViewModel> {
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<LocationUploader> utilsProvider;

  public final Provider<LocationRepository> locationRepositoryProvider;

  public LocationViewModelFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocationUploader> utilsProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.utilsProvider = utilsProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public LocationViewModel get() {
    // Providers are read on each call, not in the constructor, so every get() builds a new view
    // model from whatever the bindings supply at that moment.
    return newInstance(userRepositoryProvider.get(), utilsProvider.get(), locationRepositoryProvider.get());
  }

  public static LocationViewModelFactory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocationUploader> utilsProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new LocationViewModelFactory(userRepositoryProvider, utilsProvider, locationRepositoryProvider);
  }

  public static LocationViewModel newInstance(UserRepository userRepository, LocationUploader utils, LocationRepository locationRepository) {
    return new LocationViewModel(userRepository, utils, locationRepository);
  }
}
