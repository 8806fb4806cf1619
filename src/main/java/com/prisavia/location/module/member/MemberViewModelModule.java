/*
 * Registers MemberViewModel with Hilt. One module binds it into the ViewModel map under its fully
 * qualified class name, and the other adds a string to that map's key set.
 */
package com.prisavia.location.module.member;

import androidx.lifecycle.ViewModel;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = MemberViewModel.class
)
public final class MemberViewModelModule {

    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class MemberViewModelBindingModule {
        /**
         * The StringKey must equal MemberViewModel's qualified class name, since that name is this
         * binding's map key.
         */
        @dagger.Binds
        @HiltViewModelMap
        @dagger.multibindings.StringKey("com.prisavia.location.module.member.MemberViewModel")
        @dagger.multibindings.IntoMap
        public abstract ViewModel bindViewModel(MemberViewModel memberViewModel);
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ProvidedStringModule {
        /**
         * Installed in ActivityRetainedComponent, a wider component than the ViewModelComponent
         * used by the binding module.
         */
        @HiltViewModelMap.KeySet
        @Provides
        @dagger.multibindings.IntoSet
        public static String provideString() {
            return Strings.decode("", "");
        }
    }
}
