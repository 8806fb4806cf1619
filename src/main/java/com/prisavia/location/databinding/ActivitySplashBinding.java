/*
 * Wraps the inflated splash layout and exposes its pager, indicator and two text buttons as
 * fields, each looked up once by id. The view model is only stored here. Setting it marks bit 0x1,
 * but executeBindings just resets mDirtyFlags, so this class never writes a view from the view
 * model.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prisavia.location.module.splash.SplashViewModel;
import com.prisavia.location.widget.GuideIndicator;
import com.zhuiji.position.R;

public class ActivitySplashBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final GuideIndicator indicator;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView startButton;

    protected ActivitySplashBinding(@NonNull View root) {
        super(root, 0);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.indicator = root.findViewById(R.id.indicator);
        this.nextButton = root.findViewById(R.id.next_button);
        this.startButton = root.findViewById(R.id.start_button);
        // Called only after every view field is assigned, so any binding it leads to sees no unset
        // field.
        invalidateAll();
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent with attach set to false, so the parent can
        // supply layout params, and it is attached separately below. If attachToParent is true and
        // parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivitySplashBinding(root);
    }

    @Nullable
    private SplashViewModel mViewModel;

    public void setViewModel(@Nullable SplashViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x1 is the only bit this class uses, and executeBindings clears it without reading
        // the view model.
        invalidate(0x1L);
    }

    @Nullable
    public SplashViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }
}
