/*
 * Inflates a fragment's view binding by reflection. Then, in onViewCreated, it gives data bindings
 * the view lifecycle, runs the initViewModel hook and applies the status bar through
 * configureStatusBar. The binding field is set in onCreateView, so subclasses can use it from
 * initViewModel onward.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.prisavia.location.base.BaseBindingActivity;

import com.gyf.immersionbar.ImmersionBar;


public abstract class BaseViewBindingFragment<T extends ViewBinding> extends Fragment {

    protected T binding;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // Calls the binding class's static inflate with attachToParent false, since the
            // fragment framework attaches the returned root itself; the null target works because
            // the method is static.
            binding = (T) BaseBindingActivity.findBindingClass(getClass())
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            // A binding class without that inflate signature fails here, at view creation.
            throw new IllegalStateException(e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view lifecycle, not the fragment's, so bound LiveData stops updating once the
        // view is destroyed.
        if (binding instanceof ViewDataBinding) {
            ((ViewDataBinding) binding).setLifecycleOwner(getViewLifecycleOwner());
        }
        initViewModel();
        ImmersionBar bar = ImmersionBar.with(this);
        configureStatusBar(bar);
        bar.init();
    }

    protected void initViewModel() {
    }

    protected ViewModelProvider getViewModelProvider() {
        return new ViewModelProvider(this);
    }

    protected void configureStatusBar(ImmersionBar bar) {
    }

    /**
     * Throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    protected void initToolbar(Toolbar toolbar) {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }
}
