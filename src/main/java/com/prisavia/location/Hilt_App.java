/*
 * Application base that owns the singleton dependency component. The component manager builds
 * AppComponent from the application context. onCreate uses that component to inject the App before
 * the app's own startup code runs.
 */
package com.prisavia.location;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.di.AppComponent;
import app.di.HiltComponents;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
    /**
     * The supplier builds AppComponent with this application as its context; the manager runs it
     * the first time the component is requested and keeps the result.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> AppComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
                    .build());

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        ((HiltComponents.SingletonComponent) generatedComponent()).injectApp(UnsafeCasts.<App>unsafeCast(this));
        // Injection happens before super.onCreate, so the fields of App are already set when the
        // body of App.onCreate runs.
        super.onCreate();
    }
}
