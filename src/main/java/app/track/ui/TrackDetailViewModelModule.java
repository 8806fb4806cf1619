/*
 * Registers TrackDetailViewModel with Hilt's ViewModel factory. One module binds the class into
 * the ViewModelComponent map under its fully qualified name. The other contributes a key string to
 * the activity-retained key set that Hilt uses to decide which ViewModels it creates.
 */
package app.track.ui;

import androidx.lifecycle.ViewModel;

import app.di.Strings;

import com.prisavia.location.module.track.fragment.TrackDetailViewModel;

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

@OriginatingElement(topLevelClass = TrackDetailViewModel.class)
public final class TrackDetailViewModelModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        /**
         * Hilt resolves the ViewModel from this map by its class-name key.
         */
        @Binds
        @IntoMap
        @StringKey("com.prisavia.location.module.track.fragment.TrackDetailViewModel")
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(TrackDetailViewModel viewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ViewModelKeyProvider {
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String viewModelKey() {
            // Contributes one decoded string to the HiltViewModelMap key set.
            return Strings.decode("", "");
        }
    }
}
