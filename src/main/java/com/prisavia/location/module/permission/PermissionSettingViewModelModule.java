/*
 * Registers PermissionSettingViewModel with Hilt's view-model factory in two parts. A key is added
 * to the key set in the activity-retained component, and the class is bound into the string-keyed
 * ViewModel map in the view-model component. The factory builds the instance through its @Inject
 * constructor.
 */
package com.prisavia.location.module.permission;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = PermissionSettingViewModel.class)
public final class PermissionSettingViewModelModule {

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class PermissionViewModelKeyModule {
    @dagger.Provides
    @dagger.multibindings.IntoSet
    @HiltViewModelMap.KeySet
    public static String providePermissionViewModelKey() {
      return Strings.get("", "");
    }
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class PermissionViewModelBindingModule {
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.prisavia.location.module.permission.PermissionSettingViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindPermissionViewModel(PermissionSettingViewModel vm);
  }
}
