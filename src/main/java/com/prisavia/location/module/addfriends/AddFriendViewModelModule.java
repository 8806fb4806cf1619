package com.prisavia.location.module.addfriends;

import androidx.lifecycle.ViewModel;

import codegen.OriginatingElement;

import components.ActivityRetainedComponent;
import components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import di.Binds;
import di.Module;
import di.Provides;

import install.InstallIn;

import multibindings.IntoMap;
import multibindings.IntoSet;
import multibindings.StringKey;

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
         return Strings.decode("", "");
      }
   }

   @Module
   @InstallIn(ViewModelComponent.class)
   public abstract static class AddFriendViewModelBindings {
      @Binds
      @IntoMap
      @StringKey("com.prisavia.location.module.addfriends.AddFriendViewModel")
      @HiltViewModelMap
      public abstract ViewModel bindViewModel(AddFriendViewModel vm);
   }
}
