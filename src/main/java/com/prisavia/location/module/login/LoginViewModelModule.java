/*
 * Registers LoginViewModel with Hilt's view-model support: one module maps the class to its
 * binding, and the other contributes a key to the set of view-model keys.
 */
package com.prisavia.location.module.login;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import app.di.Strings;

/**
 * Hilt bindings for {@link LoginViewModel}.
 */
@OriginatingElement(topLevelClass = LoginViewModel.class)
public final class LoginViewModelModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {

        /**
         * Keyed by the view model's fully qualified class name, so Hilt's view-model factory can
         * find this binding.
         */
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
            // Adds the value returned by Strings.decode to the key set that Hilt consults when
            // deciding which view models it may create.
            return Strings.decode("", "");
        }
    }
}
