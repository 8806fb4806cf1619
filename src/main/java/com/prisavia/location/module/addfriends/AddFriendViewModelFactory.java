/*
 * Builds AddFriendViewModel for Dagger. It keeps one Provider for each constructor argument, and
 * each get() asks every provider for a value and passes them to newInstance. create and the public
 * constructor give the same factory. newInstance just calls the constructor, so it can also be
 * used directly with repositories already in hand.
 */
package com.prisavia.location.module.addfriends;

import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata @QualifierMetadata @DaggerGenerated public final class AddFriendViewModelFactory implements Factory<AddFriendViewModel> {
   public final Provider<UserRepository> friendRepositoryProvider;

   public final Provider<LocationRepository> userRepositoryProvider;

   public final Provider<ConfigRepository> appRepositoryProvider;

   public AddFriendViewModelFactory(Provider<UserRepository> friendRepositoryProvider, Provider<LocationRepository> userRepositoryProvider, Provider<ConfigRepository> appRepositoryProvider) {
      this.friendRepositoryProvider = friendRepositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
      this.appRepositoryProvider = appRepositoryProvider;
   }

   @Override
   public AddFriendViewModel get() {
      // The providers are read in constructor order, and each get() returns a new ViewModel.
      // Whether the repositories are shared depends on the scope each provider applies.
      return newInstance(this.friendRepositoryProvider.get(), this.userRepositoryProvider.get(), this.appRepositoryProvider.get());
   }

   public static AddFriendViewModelFactory create(Provider<UserRepository> friendRepositoryProvider, Provider<LocationRepository> userRepositoryProvider, Provider<ConfigRepository> appRepositoryProvider) {
      return new AddFriendViewModelFactory(friendRepositoryProvider, userRepositoryProvider, appRepositoryProvider);
   }

   public static AddFriendViewModel newInstance(UserRepository friendRepository, LocationRepository userRepository, ConfigRepository appRepository) {
      return new AddFriendViewModel(friendRepository, userRepository, appRepository);
   }
}
