package com.prisavia.location.module.splash;

import androidx.lifecycle.c1_2;

import cf.h_2;
import cf.i_2;

import ef.e_2;

import gf.f_2;

import app.di.Strings;

@sf.a_2(
        topLevelClass = SplashViewModel.class)
public final class SplashViewModelModule {

  @h_2
  @e_2(gf.b_2.class)
  public static final class SplashViewModelKeyModule {
    @i_2
    @jg.e_2
    @dagger.hilt.android.internal.lifecycle.d_2.a_2
    public static String provideSplashViewModelKey() {
      return Strings.get("", "");
    }
  }

  @h_2
  @e_2(f_2.class)
  public abstract static class SplashViewModelBindingModule {
    @cf.a_2
    @jg.d_2
    @jg.h_2("com.prisavia.location.module.splash.SplashViewModel")
    @dagger.hilt.android.internal.lifecycle.d_2
    public abstract c1_2 bindSplashViewModel(SplashViewModel vm);
  }
}
