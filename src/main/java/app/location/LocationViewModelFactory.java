package app.location;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.location.LocationViewModel;
import com.prisavia.location.utils.LocationUploader;

import hg.e_2;
import hg.h_2;
import hg.r_2;
import hg.s_2;

import og.c_2;

@e_2
@r_2
@s_2
public final class LocationViewModelFactory implements h_2<LocationViewModel> {
  public final c_2<UserRepository> userRepositoryProvider;

  public final c_2<LocationUploader> utilsProvider;

  public final c_2<LocationRepository> locationRepositoryProvider;

  public LocationViewModelFactory(c_2<UserRepository> userRepositoryProvider,
      c_2<LocationUploader> utilsProvider,
      c_2<LocationRepository> locationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.utilsProvider = utilsProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public LocationViewModel get() {
    return newInstance(userRepositoryProvider.get(), utilsProvider.get(), locationRepositoryProvider.get());
  }

  public static LocationViewModelFactory create(
      c_2<UserRepository> userRepositoryProvider,
      c_2<LocationUploader> utilsProvider,
      c_2<LocationRepository> locationRepositoryProvider) {
    return new LocationViewModelFactory(userRepositoryProvider, utilsProvider, locationRepositoryProvider);
  }

  public static LocationViewModel newInstance(UserRepository userRepository, LocationUploader utils, LocationRepository locationRepository) {
    return new LocationViewModel(userRepository, utils, locationRepository);
  }
}
