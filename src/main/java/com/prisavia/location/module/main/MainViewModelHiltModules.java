package com.prisavia.location.module.main;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import ef.e_2;

import gf.f_2;

import app.di.Strings;

@sf.a_2(
    topLevelClass = MainViewModel.class
)
public final class MainViewModelHiltModules {

  @cf.h_2
  @e_2(f_2.class)
  public abstract static class BindViewModelModule {

    @cf.a_2
    @jg.d_2
    @jg.h_2("com.prisavia.location.module.main.MainViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MainViewModel viewmodel);
  }

  @cf.h_2
  @e_2(gf.b_2.class)
  public static final class ProvideStringModule {

    @cf.i_2
    @HiltViewModelMap.KeySet
    @jg.e_2
    public static String provideString() {
      return Strings.get("", "");
    }
  }
}
