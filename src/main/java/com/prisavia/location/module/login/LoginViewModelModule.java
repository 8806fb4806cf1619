package com.prisavia.location.module.login;

import androidx.lifecycle.ViewModel;

import codegen.OriginatingElement;

import components.ActivityRetainedComponent;
import components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import installation.InstallIn;

import modules.Binds;
import modules.Module;
import modules.Provides;

import multibindings.IntoMap;
import multibindings.IntoSet;
import multibindings.StringKey;

import app.di.Strings;

/**
 * Hilt bindings for {@link LoginViewModel}.
 */
@OriginatingElement(topLevelClass = LoginViewModel.class)
public final class LoginViewModelModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {

        @Binds
        @IntoMap
        @StringKey("com.prisavia.location.module.login.LoginViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(LoginViewModel viewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class StringProvidingModule {

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provideString() {
            return Strings.decode("", "");
        }
    }
}
