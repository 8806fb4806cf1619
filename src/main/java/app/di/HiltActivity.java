/*
 * Gives activities Hilt injection. The constructor registers a context-available listener, so
 * inject runs once at the start of onCreate, before the subclass's own setup. The component
 * manager is built lazily under a lock, and both generatedComponent and inject go through it.
 * Subclasses implement injectInto to call the ActivityComponent.inject overload for their own
 * type.
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.prisavia.location.base.BaseBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltActivity<T extends ViewBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    protected HiltActivity() {
        super();
        // Registered in the constructor so the listener already exists when ComponentActivity
        // dispatches context availability during onCreate.
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            // Double-checked locking on the volatile field: only the first caller creates the
            // manager, even if two threads race.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            injectInto((HiltComponents.ActivityComponent) generatedComponent());
        }
    }

    protected abstract void injectInto(HiltComponents.ActivityComponent component);

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory, so Hilt can build its own ViewModels and leave
        // all others to the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
