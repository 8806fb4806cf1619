/*
 * Registers TrackViewModel with Hilt's ViewModel support: BindsModule, installed in the ViewModel
 * component, puts the injected TrackViewModel into the ViewModel map under its fully qualified
 * class name, and TagStringModule, in the singleton component, adds one string to the
 * HiltViewModelMap key set.
 */
package com.prisavia.location.module.track;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.components.SingletonComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import app.di.Strings;

@OriginatingElement(topLevelClass = TrackViewModel.class)
public final class TrackViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.prisavia.location.module.track.TrackViewModel")
    @HiltViewModelMap
    public abstract ViewModel bind(TrackViewModel viewModel);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class TagStringModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideTag() {
      return Strings.decode("", "");
    }
  }
}
