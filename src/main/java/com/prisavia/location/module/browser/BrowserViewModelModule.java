package com.prisavia.location.module.browser;

import androidx.lifecycle.ViewModel;

import cf.h_2;
import cf.i_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import gf.f_2;

import app.di.Strings;

@sf.a_2(topLevelClass = BrowserViewModel.class)
public final class BrowserViewModelModule {

    @h_2
    @ef.e_2(gf.b_2.class)
    public static final class BrowserViewModelKeyModule {
        @i_2
        @jg.e_2
        @HiltViewModelMap.KeySet
        public static String provideViewModelKey() {
            return Strings.get("", "");
        }
    }

    @h_2
    @ef.e_2(f_2.class)
    public static abstract class BrowserViewModelBindsModule {
        @cf.a_2
        @jg.d_2
        @jg.h_2("com.prisavia.location.module.browser.BrowserViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(BrowserViewModel viewModel);
    }
}
