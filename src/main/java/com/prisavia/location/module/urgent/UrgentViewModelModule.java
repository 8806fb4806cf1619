package com.prisavia.location.module.urgent;

import androidx.lifecycle.ViewModel;

import app.di.Strings;

import cf.i_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import ef.e_2;

import gf.f_2;

@sf.a_2(
    topLevelClass = UrgentViewModel.class
)
public final class UrgentViewModelModule {
    @cf.h_2
    @e_2(gf.b_2.class)
    public static final class UrgentStringModule {
        @i_2
        @jg.e_2
        @HiltViewModelMap.KeySet
        public static String provideString() {
            return Strings.decrypt("", "");
        }
    }

    @cf.h_2
    @e_2(f_2.class)
    public abstract static class UrgentViewModelBindings {
        @cf.a_2
        @jg.d_2
        @jg.h_2("com.prisavia.location.module.urgent.UrgentViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(UrgentViewModel viewModel);
    }
}
