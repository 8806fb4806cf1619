/*
 * Registers MainViewModel with Hilt. BindViewModelModule puts it into the ViewModel map under its
 * class-name key in ViewModelComponent. ProvideStringModule adds a string to the key set in
 * ActivityRetainedComponent, which Hilt consults to decide which ViewModels it may create.
 */
package com.prisavia.location.module.main;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MainViewModel.class
)
public final class MainViewModelHiltModules {

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindViewModelModule {

    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.main.MainViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MainViewModel viewmodel);
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ProvideStringModule {

    @dagger.Provides
    @HiltViewModelMap.KeySet
    @dagger.multibindings.IntoSet
    public static String provideString() {
      return Strings.get("", "");
    }
  }
}
