/*
 * Interface whose single method, inject, receives a TrackDetailFragment and returns nothing.
 */
package app.track.ui;

public interface TrackDetailFragmentInjector {
    void inject(TrackDetailFragment trackDetailFragment);
}
