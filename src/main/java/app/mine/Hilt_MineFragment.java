/*
 * Base for MineFragment that casts this to MineFragment without a check and hands it to the
 * fragment component, which injects its fields.
 */
package app.mine;

import androidx.viewbinding.ViewBinding;

import app.di.HiltComponents;
import app.di.HiltFragment;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MineFragment<T extends ViewBinding> extends HiltFragment<T> {

    @Override
    protected void injectInto(HiltComponents.FragmentComponent component) {
        component.inject(UnsafeCasts.<MineFragment>unsafeCast(this));
    }
}
