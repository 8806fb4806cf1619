/*
 * Activity base that inflates its view binding from the class's generic type argument and sets it
 * as the content view. It configures the status bar through ImmersionBar and then calls
 * initViewModel. Subclasses only declare their binding type and override the hooks;
 * findBindingClass is also used by BaseDialog.
 */
package com.prisavia.location.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.widget.TitleBar;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseBindingActivity<T extends ViewBinding> extends AppCompatActivity {

    protected T binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        // Data binding layouts need a lifecycle owner before their LiveData expressions can update
        // the views.
        if (binding instanceof ViewDataBinding) {
            ((ViewDataBinding) binding).setLifecycleOwner(this);
        }
        ImmersionBar bar = ImmersionBar.with(this);
        if (!isFullScreen()) {
            bar.fitsSystemWindows(true);
        }
        configureStatusBar(bar);
        bar.init();
        // Runs last, so subclasses can already use binding inside initViewModel.
        initViewModel();
    }

    protected void initViewModel() {
    }

    protected ViewModelProvider getViewModelProvider() {
        return new ViewModelProvider(this);
    }

    protected void configureStatusBar(ImmersionBar bar) {
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void applyStatusBarPadding(View view) {
        // Adds to the current top padding, so each call adds the status-bar height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ImmersionBar.getStatusBarHeight(this),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    protected boolean canSwipeBack() {
        return false;
    }

    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setOnBackClickListener(v -> onBackPressed());
    }

    @SuppressWarnings("unchecked")
    private T inflateBinding(LayoutInflater inflater) {
        try {
            // Calls the binding class's static inflate(LayoutInflater). Any reflective failure,
            // including an exception thrown inside inflate, becomes an IllegalStateException.
            return (T) findBindingClass(getClass()).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Class<?> findBindingClass(Class<?> type) {
        // Walks from the given class up through its superclasses and returns the first ViewBinding
        // class found among the type arguments of a generic superclass. For example, X extends
        // BaseBindingActivity<ActivityXBinding> returns ActivityXBinding.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    // A type variable such as T is not a Class, so a superclass that is still
                    // generic is skipped and the search moves further up.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        throw new IllegalStateException("No ViewBinding type argument on " + type.getName());
    }
}
