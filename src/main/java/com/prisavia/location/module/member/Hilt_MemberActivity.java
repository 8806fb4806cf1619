/*
 * Base for MemberActivity that passes itself, cast unchecked to MemberActivity, to the activity
 * component's inject method from injectInto.
 */
package com.prisavia.location.module.member;

import androidx.viewbinding.ViewBinding;

import app.di.HiltActivity;
import app.di.HiltComponents;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MemberActivity<T extends ViewBinding> extends HiltActivity<T> {
    @Override
    protected void injectInto(HiltComponents.ActivityComponent component) {
        component.inject(UnsafeCasts.<MemberActivity>unsafeCast(this));
    }
}
