/*
 * Hilt wiring that lets Hilt's view-model factory create UserFeedbackViewModel. The first module,
 * installed in the activity-retained component, adds the string returned by Strings.decrypt to the
 * HiltViewModelMap key set. The second, installed in the view-model component, binds the injected
 * view model into the Hilt view-model map under its fully qualified class name.
 */
package com.prisavia.location.module.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import app.di.Strings;

@OriginatingElement(topLevelClass = UserFeedbackViewModel.class)
public final class FeedbackModule {
    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class FeedbackStringModule {
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            return Strings.decrypt("", "");
        }
    }

    @InstallIn(ViewModelComponent.class)
    @Module
    public static abstract class FeedbackViewModelBinding {
        @IntoMap
        @Binds
        @HiltViewModelMap
        @StringKey("com.prisavia.location.module.feedback.UserFeedbackViewModel")
        public abstract ViewModel bindViewModel(UserFeedbackViewModel viewModel);
    }
}
