/*
 * Base for BrowserActivity that passes itself, cast unchecked to BrowserActivity, to the activity
 * component's inject method from injectInto.
 */
package com.prisavia.location.module.browser;

import androidx.viewbinding.ViewBinding;

import app.di.HiltActivity;
import app.di.HiltComponents;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BrowserActivity<T extends ViewBinding> extends HiltActivity<T> {
    @Override
    protected void injectInto(HiltComponents.ActivityComponent component) {
        component.inject(UnsafeCasts.<BrowserActivity>unsafeCast(this));
    }
}
