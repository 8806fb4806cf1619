/*
 * Registers LocationViewModel with Hilt through two nested modules. One adds a string to Hilt's
 * view model key set in the activity-retained component. The other binds the view model into the
 * ViewModelComponent map under its full class name.
 */
package app.location;

import androidx.lifecycle.ViewModel;

import dagger.Module;

import com.prisavia.location.module.location.LocationViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = LocationViewModel.class
)
public final class LocationViewModelModule {
  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ProvideStringModule {
    @dagger.Provides
    @dagger.multibindings.IntoSet
    @HiltViewModelMap.KeySet
    public static String provideString() {
      return Strings.decode("", "");
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    /**
     * Binds lets Hilt return this LocationViewModel wherever the map is asked for a ViewModel
     * under this key, with no hand-written factory.
     */
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.location.LocationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LocationViewModel vm);
  }
}
