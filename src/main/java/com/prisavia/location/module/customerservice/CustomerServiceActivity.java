/*
 * Hosts a customer-service page in a WebView and lets that page upload files. onCreate sets up the
 * title bar and WebView, subscribes to the view model's back event, handles the launching URL and
 * then attaches KeyboardHeightAdjuster. A URL matching two prefixes is loaded in place; any other
 * URL is forwarded to another app and the screen finishes. When the page asks for files, the
 * WebChromeClient stores one of two callback fields and launches a picker through
 * openChooserWithType. onFileChooserResult later answers whichever callback is pending and clears
 * it. The view model's back event triggers onBackPressed.
 */
package com.prisavia.location.module.customerservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;

import com.prisavia.location.databinding.ActivityCustomerServiceBinding;
import com.prisavia.location.utils.ActivityForResultUtil;
import com.prisavia.location.utils.KeyboardHeightAdjuster;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import com.gyf.immersionbar.ImmersionBar;

import app.di.Strings;

@AndroidEntryPoint
public class CustomerServiceActivity extends Hilt_CustomerServiceActivity<ActivityCustomerServiceBinding> {
    /**
     * Key under which start stores the URL and handleIntent reads it.
     */
    public static final String EXTRA_URL = Strings.get("", "");
    public CustomerServiceViewModel viewModel;
    /**
     * Pending single-URI callback from the onOpenFileChooser overloads; it is set before the
     * picker opens and set to null once answered.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-URI callback from onShowFileChooser; onFileChooserResult checks it before
     * filePathCallback.
     */
    public ValueCallback<Uri[]> filePathsCallback;

    /**
     * NEW_TASK is added only for a non-Activity context, such as an application context, because
     * Android needs a task to start an activity from outside one.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar config) {
        config.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        viewModel = getViewModelProvider().get(CustomerServiceViewModel.class);
        binding.setViewModel(viewModel);
    }

    /**
     * Empty or missing URLs are ignored. Any other URL is loaded in place or forwarded to another
     * app, and in the forwarding branch finish runs even when the start fails.
     */
    public final void handleIntent(Intent intent) {
        String uri = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (isWebUrl(uri)) {
            binding.webView.loadUrl(uri);
        } else {
            try {
                Uri intentUri = Uri.parse(uri);
                startActivity(new Intent(Strings.get("", ""), intentUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each emitted value runs onBackPressed, so this screen leaves the same way the back key
     * would.
     */
    public final void observeBackSignal() {
        viewModel.getBackEvent().observe(this, this::closeOnSignal);
    }

    private void closeOnSignal(Object signal) {
        onBackPressed();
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
        // A link that starts with either prefix is loaded in this WebView. Any other link is
        // offered to another app, and true is returned even if no app accepts it, so the page
        // stays where it is.
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith(Strings.get("", "")) || url.startsWith(Strings.get("", ""))) {
                    binding.webView.loadUrl(url);
                    return false;
                }
                Intent intent = new Intent(Strings.get("", ""), request.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app opens this link: the page stays as it is
                }
                return true;

            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {

            // Each of these three overloads stores its callback in filePathCallback before opening
            // the picker. The overload with no accept type uses a type from Strings.get.
            public void onOpenFileChooser(ValueCallback<Uri> filePathCallback) {
                CustomerServiceActivity.this.filePathCallback = filePathCallback;
                openChooserWithType(Strings.get("", ""));
            }

            public void onOpenFileChooser(ValueCallback filePathCallback, String acceptType) {
                CustomerServiceActivity.this.filePathCallback = filePathCallback;
                openChooserWithType(acceptType);
            }

            public void onOpenFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                CustomerServiceActivity.this.filePathCallback = filePathCallback;
                openChooserWithType(acceptType);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams params) {

                // The WebView's callback is kept so that deliverFileResult can answer it after the
                // picker returns.
                CustomerServiceActivity.this.filePathsCallback = filePathCallback;

                // Joins every accept type of the page's input into one string, using a separator
                // from Strings.get; that string becomes the picker intent's MIME type.
                String acceptTypes = String.join(Strings.get("", ""), params.getAcceptTypes());

                openChooserWithType(acceptTypes);

                // Returning true means this activity takes on answering filePathsCallback.
                return true;
            }
        });
    }

    /**
     * Builds the picker intent with an action from Strings.get. Each call creates a new
     * ActivityForResultUtil to launch it and passes the ActivityResult to onFileChooserResult.
     */
    public final void openChooserWithType(String acceptTypes) {

        Intent intent = new Intent(Strings.get("", ""));
        // Data and type are set in one call, because setting either one alone clears the other.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptTypes);

        ActivityForResultUtil<Intent, ActivityResult> launcher = new ActivityForResultUtil<>();

        launcher.launch(this, new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), intent, this::onFileChooserResult);
    }

    /**
     * Returns at once when no callback is pending. A URI is taken only from a RESULT_OK result
     * that carries data, so a cancel leaves it null. The multi-URI callback takes priority and
     * receives the raw result through deliverFileResult. Otherwise the single-URI callback gets
     * the URI, null on cancel, and is cleared so a later pick cannot reach it.
     */
    private void onFileChooserResult(ActivityResult result) {
        if (filePathCallback == null && filePathsCallback == null) {
            return;
        }
        Uri uri = null;
        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
            uri = result.getData().getData();
        }
        if (filePathsCallback != null) {
            deliverFileResult(result.getResultCode(), result.getData());
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }

    /**
     * With RESULT_OK and data, a clip holding 3 items gives a 3-element array. A data string, when
     * present, replaces that array with a one-element array. A cancel or missing data gives null.
     * The callback is answered in every case once it is set, then cleared.
     */
    public final void deliverFileResult(int resultCode, Intent data) {
        if (filePathsCallback == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && data != null) {

            String dataString = data.getDataString();

            ClipData clipData = data.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        filePathsCallback.onReceiveValue(results);
        filePathsCallback = null;
    }

    /**
     * Null or empty input returns false; otherwise an upper-cased copy is matched against two
     * prefixes from Strings.get.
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
     * WebView setup happens before handleIntent so that the first load uses its settings. The back
     * observer is registered before any URL is handled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        observeBackSignal();
        handleIntent(getIntent());
        KeyboardHeightAdjuster.attach(this);
    }
}
