/*
 * Implements HiltFragment.injectInto by casting this to LocationFragment and calling its inject
 * overload; any other subclass fails that cast at injection.
 */
package app.location;

import androidx.viewbinding.ViewBinding;

import app.di.HiltComponents;
import app.di.HiltFragment;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LocationFragment<T extends ViewBinding> extends HiltFragment<T> {

    @Override
    protected void injectInto(HiltComponents.FragmentComponent component) {
        component.inject(UnsafeCasts.<LocationFragment>unsafeCast(this));
    }
}
