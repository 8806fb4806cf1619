package app.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseViewBindingFragment;

import app.di.Strings;

import d.l0_2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import uf.d_2;
import uf.f_2;

public abstract class BaseHiltFragment<T extends j3.c_2> extends BaseViewBindingFragment<T> implements d_2 {
    public ContextWrapper contextWrapper;
    public boolean injected;

    @Override
    public final Object d() {
        return j().d();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @d.i_2
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final FragmentComponentManager j() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = hf.a_2.a(super.getContext());
        }
    }


    public boolean injectionDone = false;

    public void inject() {
        if (!injectionDone) {
            injectionDone = true;
            MessageFragmentInjector realEntry = (MessageFragmentInjector) d();
            realEntry.injectMessageFragment(((MessageFragment) uf.i_2.a(this)));
        }
    }

    @d.i_2
    @l0_2
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        f_2.d(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, Strings.decode("", ""));
        initContext();
        inject();
    }
}
