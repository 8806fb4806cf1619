/*
 * Base class that wires GuideFragment into Hilt. It wraps the host context in a component-aware
 * ContextWrapper, lazily creates a FragmentComponentManager, and injects the fragment once on
 * attach. Both onAttach overloads call initComponentContext and then injectOnce. getContext and
 * the layout inflater hand out the wrapped context, so lookups inside the fragment resolve through
 * the fragment's component. The view-model factory is also routed through Hilt so that
 * @HiltViewModel classes can be created here.
 */
package com.prisavia.location.module.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseViewBindingFragment;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.di.Strings;

import dagger.hilt.internal.Preconditions;

public abstract class InjectableBindingFragment<T extends androidx.viewbinding.ViewBinding> extends BaseViewBindingFragment<T> implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Created on the first attach or getContext call and then reused for the fragment's lifetime.
   */
  public ContextWrapper componentContext;

  /**
   * Holds the FragmentGetContextFix result; while it is false, getContext returns null once the
   * fragment has no base context.
   */
  public boolean injected;

  /**
   * volatile so the double-checked creation in componentManager publishes a fully built manager to
   * other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Guards injectOnce so that both onAttach overloads, or a re-attach, inject only once.
   */
  public boolean injectedFlag = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach the base context is null, and unless the fix flag is set, null is returned
    // instead of the old wrapper.
    if (super.getContext() == null && !injected) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @androidx.annotation.CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Inflated views receive the component-aware context so they can reach the fragment's
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock after creation, and the second read
    // inside the lock stops two threads from each building a manager.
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

  // Init the ContextWrapper if needed.
  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Evaluated only when the wrapper is first created, so the flag reflects the first attached
      // context.
      injected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void injectOnce() {
    if (!injectedFlag) {
      // The flag is set before injecting, so a re-entrant call during injection does nothing.
      injectedFlag = true;
      ((GuideFragmentInjector) generatedComponent()).injectGuideFragment(dagger.hilt.internal.UnsafeCasts.<GuideFragment>unsafeCast(this));
    }
  }

  @Override
  @androidx.annotation.CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper kept from an earlier attach must belong to this same activity; attaching to a
    // different one fails here with an IllegalStateException rather than reusing a context tied to
    // the old activity.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        Strings.get("", ""));
    initComponentContext();
    injectOnce();
  }

}
