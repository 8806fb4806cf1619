package com.prisavia.location.module.member;

import androidx.lifecycle.ViewModel;

import cf.h_2;
import cf.i_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import ef.e_2;

import gf.f_2;

import strings.StringDecoder;

@sf.a_2(
        topLevelClass = MemberViewModel.class
)
public final class MemberViewModelModule {

    @e_2(f_2.class)
    @h_2
    public abstract static class MemberViewModelBindingModule {
        @cf.a_2
        @HiltViewModelMap
        @jg.h_2("com.prisavia.location.module.member.MemberViewModel")
        @jg.d_2
        public abstract ViewModel bindViewModel(MemberViewModel memberViewModel);
    }

    @h_2
    @e_2(gf.b_2.class)
    public static final class ProvidedStringModule {
        @HiltViewModelMap.KeySet
        @i_2
        @jg.e_2
        public static String provideString() {
            return StringDecoder.decode("", "");
        }
    }
}
