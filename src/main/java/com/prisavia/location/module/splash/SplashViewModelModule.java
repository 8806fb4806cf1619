/*
 * Registers SplashViewModel with Hilt's view-model factory. A key is contributed to the key set in
 * the activity-retained component, and the instance is bound into the string-keyed ViewModel map
 * in the view-model component, so getViewModelProvider can build it through its @Inject
 * constructor.
 */
package com.prisavia.location.module.splash;

import androidx.lifecycle.ViewModel;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = SplashViewModel.class)
public final class SplashViewModelModule {

  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class SplashViewModelKeyModule {
    @Provides
    @dagger.multibindings.IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provideSplashViewModelKey() {
      return Strings.get("", "");
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class SplashViewModelBindingModule {
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.splash.SplashViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bindSplashViewModel(SplashViewModel vm);
  }
}
