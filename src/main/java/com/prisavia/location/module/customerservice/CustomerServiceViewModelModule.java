/*
 * Registers CustomerServiceViewModel with Hilt's view-model support in two parts. One module adds
 * a key from Strings.get to a string set in the activity-retained component. The other binds the
 * class name to an injected instance in the view-model component.
 */
package com.prisavia.location.module.customerservice;

import androidx.lifecycle.ViewModel;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.android.components.ViewModelComponent;

import app.di.Strings;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = CustomerServiceViewModel.class)
public final class CustomerServiceViewModelModule {

    @Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class CustomerServiceViewModelKeyModule {
        @Provides
        @dagger.multibindings.IntoSet
        @HiltViewModelMap.KeySet
        public static String provideViewModelKey() {
            // Adds this screen's key, read from Strings.get, to Hilt's set of view-model keys in
            // the activity-retained component.
            return Strings.get("",
                    "");
        }
    }

    @Module
    @dagger.hilt.InstallIn(ViewModelComponent.class)
    public static abstract class CustomerServiceViewModelBindsModule {
        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.StringKey("com.prisavia.location.module.customerservice.CustomerServiceViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(CustomerServiceViewModel viewModel);
    }
}
