/*
 * A holder that cannot be instantiated; its provideKey returns the fully qualified class name of
 * TrackDetailViewModel as a string key.
 */
package app.track.ui;

import com.prisavia.location.module.track.fragment.TrackDetailViewModel;

public final class TrackUiKey {
    private TrackUiKey() {
    }

    public static String provideKey() {
        return TrackDetailViewModel.class.getName();
    }
}
