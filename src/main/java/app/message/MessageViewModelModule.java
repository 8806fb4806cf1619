/*
 * Registers MessageViewModel with Hilt through two nested modules. One adds a string to the view
 * model key set in the activity-retained component. The other binds the view model into the
 * ViewModelComponent map under its full class name.
 */
package app.message;

import androidx.lifecycle.ViewModel;

import dagger.Module;
import dagger.Provides;

import com.prisavia.location.module.message.MessageViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MessageViewModel.class
)
public final class MessageViewModelModule {
  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ProvideStringModule {
    @Provides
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
     * Hilt's view model factory finds the instance through this map entry, keyed by the class name
     * below.
     */
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.message.MessageViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MessageViewModel vm);
  }
}
