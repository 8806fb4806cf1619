/*
 * Registers FriendsViewModel for Hilt's view-model lookup through two nested modules: one binds
 * the instance into the string-keyed view-model map of ViewModelComponent, and the other adds a
 * key to the key set held in ActivityRetainedComponent.
 */
package app.friends;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import com.prisavia.location.module.friends.FriendsViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import app.di.Strings;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = FriendsViewModel.class
)
public final class FriendsViewModelModule {

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class FriendsViewModelBinding {

    @Binds
    @IntoMap
    @StringKey("com.prisavia.location.module.friends.FriendsViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(FriendsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyModule {

    /**
     * Contributes one string to the key set, with its value taken from Strings.get.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideKey() {
      return Strings.get("", "");
    }
  }
}
