/*
 * Shows the about screen: a version line built from the app's version name, a toolbar whose
 * navigation button goes back, and five rows that each open BrowserActivity with an address. The
 * address comes from ServiceConfig or Strings.decode. onCreate calls initView only after
 * super.onCreate, so binding is available before the text and click listeners are attached.
 */
package com.prisavia.location.module.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import com.prisavia.location.databinding.ActivityAboutBinding;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.utils.VersionUtil;
import com.zhuiji.position.R;

import app.strings.ServiceConfig;

import core.AppContext;

import dagger.hilt.android.AndroidEntryPoint;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

/**
 * 关于我们
 */
@AndroidEntryPoint
public class AboutActivity extends Hilt_AboutActivity<ActivityAboutBinding> {

    /**
     * Asks ImmersionBar for dark status-bar text and icons on this page.
     */
    @Override
    public void configureStatusBar(@NotNull ImmersionBar config) {
        config.statusBarDarkFont(true);
    }

    /**
     * A non-Activity context, such as the application context, has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added; without it, startActivity from such a context throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void initView() {
        // R.string.version is used as a format string, and the version name read through
        // VersionUtil from the base context fills its argument.
        String app_information_version = AppContext.get().getString(R.string.version, VersionUtil.getVersionName(getBaseContext()));
        binding.tvVersion.setText(app_information_version);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        setSupportActionBar(binding.toolbar);

        binding.itemAgreement.setOnClickListener(this::openAgreement);

        binding.itemPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);

        binding.itemLicenses.setOnClickListener(this::openLicenses);

        binding.itemOfficialSite.setOnClickListener(this::openOfficialSite);

        binding.itemContactUs.setOnClickListener(this::openContactUs);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    /**
     * Returning true opts this page into swipe-back.
     */
    @Override
    public boolean canSwipeBack() {
        return true;
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Each row hands BrowserActivity the value returned by its ServiceConfig getter unchanged,
     * with no checks on it.
     */
    private void openAgreement(View view) {
        BrowserActivity.start(this, ServiceConfig.getPath());
    }

    private void openPrivacyPolicy(View view) {
        BrowserActivity.start(this, ServiceConfig.getHost());
    }

    private void openLicenses(View view) {
        BrowserActivity.start(this, ServiceConfig.getBaseUrl());
    }

    private void openOfficialSite(View view) {
        BrowserActivity.start(this, Strings.decode("", ""));
    }

    private void openContactUs(View view) {
        BrowserActivity.start(this, Strings.decode("", ""));
    }
}
