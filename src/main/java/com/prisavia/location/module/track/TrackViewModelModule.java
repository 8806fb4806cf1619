package com.prisavia.location.module.track;

import androidx.lifecycle.ViewModel;

import codegen.OriginatingElement;

import daggercore.Binds;
import daggercore.Module;
import daggercore.Provides;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import hiltcomponents.SingletonComponent;
import hiltcomponents.ViewModelComponent;

import hiltinstall.InstallIn;

import multibindings.IntoMap;
import multibindings.IntoSet;
import multibindings.ViewModelKey;

import strings.StringDecoder;

@OriginatingElement(topLevelClass = TrackViewModel.class)
public final class TrackViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @ViewModelKey("com.prisavia.location.module.track.TrackViewModel")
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
      return StringDecoder.decode("", "");
    }
  }
}
