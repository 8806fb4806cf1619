/*
 * Opens the feedback screen, binds its view model to the layout, and closes as soon as the view
 * model's feedback result emits any value. viewModel is read right after super.onCreate returns,
 * so initViewModel must already have assigned it by then.
 */
package com.prisavia.location.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.databinding.ActivityUserFeedbackBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Feedback page: a text box and a submit button, plus a link to customer service.
 */
@AndroidEntryPoint
public class UserFeedbackActivity extends Hilt_UserFeedbackActivity<ActivityUserFeedbackBinding> {

    public UserFeedbackViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserFeedbackActivity.class);
        // When the context is not an Activity, for example a Service, Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar bar) {
        bar.statusBarDarkFont(true);
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(UserFeedbackViewModel.class);
        // Binding the view model gives the layout direct access to it; this activity itself only
        // watches the result.
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        viewModel.getFeedbackResult().observe(this, this::onFeedbackSent);
    }

    /**
     * The emitted value is ignored; any emission at all finishes the screen.
     */
    private void onFeedbackSent(Object ignored) {
        finish();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }
}
