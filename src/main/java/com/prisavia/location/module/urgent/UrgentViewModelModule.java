/*
 * Hilt registration for UrgentViewModel in two nested modules. One contributes a string entry to
 * the Hilt view-model key set in the activity-retained scope. The other binds the view model into
 * the ViewModel map under its fully qualified class name inside the view-model component.
 */
package com.prisavia.location.module.urgent;

import androidx.lifecycle.ViewModel;

import app.di.Strings;

import dagger.Provides;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = UrgentViewModel.class
)
public final class UrgentViewModelModule {
    @dagger.Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class UrgentStringModule {
        /**
         * Contributes one entry to the key set; its value comes from Strings.decrypt.
         */
        @Provides
        @dagger.multibindings.IntoSet
        @HiltViewModelMap.KeySet
        public static String provideString() {
            return Strings.decrypt("", "");
        }
    }

    @dagger.Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class UrgentViewModelBindings {
        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.StringKey("com.prisavia.location.module.urgent.UrgentViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(UrgentViewModel viewModel);
    }
}
