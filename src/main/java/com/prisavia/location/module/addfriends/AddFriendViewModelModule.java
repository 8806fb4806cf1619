/*
 * Registers AddFriendViewModel with Hilt's ViewModel support in two parts. One module adds a key
 * string to the HiltViewModelMap key set in the activity-retained component. The other binds the
 * class into the ViewModel map of the ViewModel component under its fully qualified name. Hilt's
 * ViewModel factory uses the set to tell which ViewModels it may build, and the map to create
 * them.
 */
package com.prisavia.location.module.addfriends;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import app.di.Strings;

@OriginatingElement(
    topLevelClass = AddFriendViewModel.class
)
public final class AddFriendViewModelModule {
   @Module
   @InstallIn(ActivityRetainedComponent.class)
   public static final class AddFriendStringModule {
      @Provides
      @IntoSet
      @HiltViewModelMap.KeySet
      public static String provideValue() {
         // For the lookup to match, this key-set entry must be the same string as the StringKey on
         // the map binding below.
         return Strings.decode("", "");
      }
   }

   @Module
   @InstallIn(ViewModelComponent.class)
   public abstract static class AddFriendViewModelBindings {
      /**
       * Makes the injected AddFriendViewModel available as a plain ViewModel under the class-name
       * key.
       */
      @Binds
      @IntoMap
      @StringKey("com.prisavia.location.module.addfriends.AddFriendViewModel")
      @HiltViewModelMap
      public abstract ViewModel bindViewModel(AddFriendViewModel vm);
   }
}
