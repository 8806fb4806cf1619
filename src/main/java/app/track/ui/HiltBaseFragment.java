/*
 * Gives a ViewBinding fragment Hilt injection by hand. It wraps the host context in a
 * component-aware ContextWrapper and lazily builds one FragmentComponentManager. It injects the
 * fragment once on attach through TrackDetailFragmentInjector, which expects the instance to be a
 * TrackDetailFragment. getContext, the layout inflater and the default ViewModel factory are all
 * routed through Hilt.
 */
package app.track.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseViewBindingFragment;
import app.di.Strings;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import androidx.viewbinding.ViewBinding;

public abstract class HiltBaseFragment<T extends ViewBinding> extends BaseViewBindingFragment<T> implements GeneratedComponentManagerHolder {
    /**
     * Built once in initComponentContext and returned by getContext from then on.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even after the fragment has detached.
     */
    public boolean contextInjected;

    public final Object componentLock = new Object();
    /**
     * Volatile so the double-checked locking in componentManager publishes a fully built manager.
     */
    public volatile FragmentComponentManager cachedComponentManager;
    /**
     * Stops the two onAttach overloads from injecting twice when both run for one attach.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A detached fragment reports null, unless the fix is disabled, in which case the cached
        // wrapper is still returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            initComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the parent factory so Hilt-registered ViewModels are created with injected
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper must exist before injection, which resolves the component through it.
        initComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated through this inflater see the Hilt wrapper context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked check skips synchronization after the first call; the locked check keeps
        // two threads from each creating a manager.
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            // Created only once, so a later re-attach keeps the first wrapper.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectOnce() {
        if (!injected) {
            // The flag flips before inject runs, so a nested attach call cannot inject again.
            injected = true;
            ((TrackDetailFragmentInjector) generatedComponent()).inject((TrackDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Fails if the fragment is re-attached to a different activity than the one the existing
        // wrapper was built on.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                Strings.decode("", ""));
        initComponentContext();
        injectOnce();
    }
}
