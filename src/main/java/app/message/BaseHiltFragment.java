/*
 * Connects a view-binding fragment to Hilt and injects it as a MessageFragment. On attach it wraps
 * the host context with FragmentComponentManager and then injects once. getContext and the layout
 * inflater both return that wrapped context, so inflated views and lookups see the fragment's
 * component. The component manager is created lazily under a lock, and
 * getDefaultViewModelProviderFactory sends view model creation through Hilt's fragment factory.
 */
package app.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseViewBindingFragment;

import app.di.Strings;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment<T extends androidx.viewbinding.ViewBinding> extends BaseViewBindingFragment<T> implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean injected;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, when there is no host context and the flag is unset, this returns null
        // just as a plain fragment would.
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

    @androidx.annotation.CallSuper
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

    /**
     * volatile together with componentLock gives double-checked locking, so racing threads still
     * create at most one manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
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
            // The flag comes from FragmentGetContextFix for the host context and decides whether
            // getContext keeps answering once the host context is gone.
            injected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    public boolean injectionDone = false;

    /**
     * injectionDone stops a second injection, because both onAttach overloads call inject. The
     * cast requires the concrete instance to be a MessageFragment.
     */
    public void inject() {
        if (!injectionDone) {
            injectionDone = true;
            ((MessageFragmentInjector) generatedComponent()).injectMessageFragment(dagger.hilt.internal.UnsafeCasts.<MessageFragment>unsafeCast(this));
        }
    }

    @androidx.annotation.CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper left over from an earlier attach must belong to this same activity; otherwise
        // checkState fails with the decoded message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, Strings.decode("", ""));
        initContext();
        inject();
    }
}
