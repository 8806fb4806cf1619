/*
 * Shows a URL from an intent extra in a WebView, or hands any URL that isWebUrl rejects to another
 * app and closes. onCreate first sets up the title bar, the WebView settings and the two clients,
 * then subscribes to the view model's finish event, and only then handles the launching intent.
 * onNewIntent routes later intents through the same handleIntent. The WebViewClient keeps links
 * that match two prefixes inside the WebView and sends other links outward. The WebChromeClient
 * copies each page title into the view model. observeFinishSignal and onReceivedTitle read
 * viewModel, so initViewModel must have assigned it before they run.
 */
package com.prisavia.location.module.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.location.databinding.ActivityBrowserBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class BrowserActivity extends Hilt_BrowserActivity<ActivityBrowserBinding> {
    /**
     * Extra key shared by start and handleIntent; both read it from this one constant, so they
     * stay in step.
     */
    public static final String EXTRA_URL = Strings.get("", "");
    public BrowserViewModel viewModel;

    /**
     * Builds an explicit intent that carries the URL under EXTRA_URL. The given context starts it
     * as is, with no flags added.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar config) {
        config.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        viewModel = getViewModelProvider().get(BrowserViewModel.class);
        binding.setViewModel(viewModel);
    }

    /**
     * A missing or empty extra returns early and leaves the WebView unchanged. Any other URL is
     * either loaded in place or parsed and sent to another app with an action from Strings.get. In
     * that second branch, finish runs even when starting the other app throws, because the
     * exception is only printed.
     */
    public final void handleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWebUrl(url)) {
            binding.webView.loadUrl(url);
        } else {
            try {
                Uri intentUri = Uri.parse(url);
                startActivity(new Intent(Strings.get("", ""), intentUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    /**
     * Observes with this activity as lifecycle owner; each emitted value closes the screen, and
     * the value itself is ignored.
     */
    public final void observeFinishSignal() {
        viewModel.getFinishEvent().observe(this, this::closeOnSignal);
    }

    private void closeOnSignal(Object signal) {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = binding.webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName(Strings.get("", ""));
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // A link that starts with either prefix is loaded in this WebView and false is returned.
        // Any other link goes to another app in a new task, returning true. If that start throws,
        // for example because no app accepts the link, false is returned instead.
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith(Strings.get("", "")) || url.startsWith(Strings.get("", ""))) {
                    binding.webView.loadUrl(url);
                    return false;
                }

                try {
                    Intent intent = new Intent(Strings.get("", ""), request.getUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        // Keeps the view model's title in step with the page currently shown.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                viewModel.setTitle(title);
            }
        });

    }


    /**
     * Returns false for null or empty input; otherwise it tests an upper-cased copy of the URL
     * against two prefixes from Strings.get.
     */
    public boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String upperCaseUrl = url.toUpperCase();
        return upperCaseUrl.startsWith(Strings.get("", ""))
                || upperCaseUrl.startsWith(Strings.get("", ""));
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    public final void initView() {
        initTitleBar(binding.titleBar);
        setupWebView();
    }

    /**
     * initView must run before handleIntent, because handleIntent may call loadUrl and the first
     * load should already use these settings and clients.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        observeFinishSignal();
        handleIntent(getIntent());
    }

    /**
     * If the system hands this existing instance a new intent, it is loaded or forwarded in the
     * same way as the first one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
