package com.prisavia.location.module.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.f1_2;

import base.BaseViewBindingFragment;

import d.l0_2;

import dagger.hilt.android.internal.managers.g_2;

import app.di.Strings;

import uf.f_2;

public abstract class InjectableBindingFragment<T extends j3.c_2> extends BaseViewBindingFragment<T> implements uf.d_2 {

  public ContextWrapper componentContext;

  public boolean injected;

  public volatile g_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injectedFlag = false;

  @Override
  public final Object d() {
    return j().d();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !injected) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public f1_2.b_2 getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @d.i_2
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public final g_2 j() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }

  public g_2 createComponentManager() {
    return new g_2(this);
  }

  // Init the ContextWrapper if needed.
  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      injected = hf.a_2.a(super.getContext());
    }
  }

  public void injectOnce() {
    if (!injectedFlag) {
      injectedFlag = true;
      ((GuideFragmentInjector) d()).injectGuideFragment((GuideFragment) uf.i_2.a(this));
    }
  }

  @Override
  @d.i_2
  @l0_2
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    f_2.d(
        wrappedContext == null || g_2.f(wrappedContext) == activity,
        Strings.get("", ""));
    initComponentContext();
    injectOnce();
  }

}
