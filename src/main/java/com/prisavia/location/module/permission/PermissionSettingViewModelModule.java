package com.prisavia.location.module.permission;

import androidx.lifecycle.c1_2;

import dagger.hilt.android.internal.lifecycle.d_2;

import ef.e_2;

import app.di.Strings;

@sf.a_2(
        topLevelClass = PermissionSettingViewModel.class)
public final class PermissionSettingViewModelModule {

  @cf.h_2
  @e_2(gf.b_2.class)
  public static final class PermissionViewModelKeyModule {
    @cf.i_2
    @jg.e_2
    @d_2.a_2
    public static String providePermissionViewModelKey() {
      return Strings.get("", "");
    }
  }

  @cf.h_2
  @e_2(gf.f_2.class)
  public abstract static class PermissionViewModelBindingModule {
    @cf.a_2
    @jg.d_2
    @jg.h_2("com.prisavia.location.module.permission.PermissionSettingViewModel")
    @d_2
    public abstract c1_2 bindPermissionViewModel(PermissionSettingViewModel vm);
  }
}
