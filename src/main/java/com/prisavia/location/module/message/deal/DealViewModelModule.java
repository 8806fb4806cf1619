/*
 * Hilt wiring for DealViewModel. BindsModule puts the view model into the view-model map inside
 * ViewModelComponent, under its fully qualified class name. ViewModelKeyModule adds one entry to
 * the key set that the activity-retained component uses to list the available view models.
 */
package com.prisavia.location.module.message.deal;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import app.di.Strings;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = DealViewModel.class)
public final class DealViewModelModule {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.message.deal.DealViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindFactory(DealViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelKeyModule {
    @dagger.Provides
    @dagger.multibindings.IntoSet
    @HiltViewModelMap.KeySet
    public static String provideKey() {
      // The key-set entry comes from Strings.get, unlike the map key above, which is written out
      // as a literal string.
      return Strings.get("", "");
    }
  }
}
