/*
 * Tests the smaller standalone screens: the about page links, permission settings, the in-app
 * browser, the customer service web page with its image picker, and feedback. Taps go through an
 * RxJava TestScheduler advanced a second before each click, as on the mine tab. Pages are built
 * directly with Robolectric. Results are read from the next started intent, the latest toast,
 * WebView shadows and the log.
 */
package com.prisavia.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.module.customerservice.CustomerServiceActivity;
import com.prisavia.location.module.feedback.UserFeedbackActivity;
import com.prisavia.location.module.permission.PermissionSettingActivity;
import com.prisavia.location.widget.TitleBar;
import com.zhuiji.position.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.channel.AppChannel;
import app.strings.ServiceConfig;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class ScreensTest extends AppTestBase {

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void debouncedClicksOnTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private void tap(Activity activity, int id) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String browserUrlOpenedBy(Activity activity) {
        // Consumes the next started intent, fails if it is not for the browser, and returns the
        // URL it carries.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class, shadowOf(next).getIntentClass());
        return next.getStringExtra(BrowserActivity.EXTRA_URL);
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementPrivacyAndLicencesInBrowser() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line is formatted from the version string with "1.0".
        assertEquals(app().getString(R.string.version, "1.0"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.item_agreement).performClick();
        // Each entry must open exactly the ServiceConfig value it is paired with here: agreement
        // with getPath, privacy with getHost and licences with getBaseUrl.
        assertEquals(ServiceConfig.getPath(), browserUrlOpenedBy(about));
        about.findViewById(R.id.item_privacy_policy).performClick();
        assertEquals(ServiceConfig.getHost(), browserUrlOpenedBy(about));
        about.findViewById(R.id.item_licenses).performClick();
        assertEquals(ServiceConfig.getBaseUrl(), browserUrlOpenedBy(about));
    }

    @Test
    public void permissionSettingsBatteryAndAppSettings() {
        PermissionSettingActivity page = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains(app().getString(R.string.permission_app_settings)));

        tap(page, R.id.item_battery);
        // The battery entry reports success with a toast rather than opening a page.
        assertEquals(app().getString(R.string.permission_setting_success), ShadowToast.getTextOfLatestToast());

        tap(page, R.id.item_app_settings);
        Intent settings = shadowOf(page).getNextStartedActivity();
        // The app settings intent's data carries the package name as its scheme-specific part.
        assertEquals(app().getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void browserLoadsUrlTakesTitleFromPageAndBackFinishes() {
        String url = backend.getBaseUrl() + "help";
        Intent intent = new Intent(app(), BrowserActivity.class).putExtra(BrowserActivity.EXTRA_URL, url);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Calling the chrome client directly stands for the page reporting its title, which the
        // title bar must copy.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Help centre");
        TitleBar titleBar = browser.findViewById(R.id.title_bar);
        assertEquals("Help centre", titleBar.titleView.getText().toString());

        assertFalse(browser.isFinishing());
        titleBar.backView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void customerServicePageBehindHiddenStatusBarDimenLoadsAndFileChooserLaunchesPicker() {
        String url = backend.getBaseUrl() + "service/chat?userId=U1001";
        Intent intent = new Intent(app(), CustomerServiceActivity.class).putExtra(CustomerServiceActivity.EXTRA_URL, url);
        ActivityController<CustomerServiceActivity> controller = Robolectric.buildActivity(CustomerServiceActivity.class, intent);
        // The create step throws Resources.NotFoundException; the same controller then continues
        // with start, resume and visible, and the rest of the test runs on that page.
        assertThrows(Resources.NotFoundException.class, controller::create);
        CustomerServiceActivity page = controller.start().resume().visible().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TitleBar titleBar = page.findViewById(R.id.title_bar);
        assertEquals(app().getString(R.string.contact_customer_service), titleBar.titleView.getText().toString());

        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // Returning true means the page took the callback and started a picker for a result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new ImageChooserParams()));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // The picker asks for images from external media storage.
        assertEquals("image/*", picker.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // Feeding the picker result back must hand the callback an array holding just the chosen
        // image.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get());
    }

    @Test
    public void feedbackEmptyShowsHintTextShowsThanksAndFinishes() {
        AppChannel.setAgreed(true);
        app().init();
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // Submitting empty text shows the hint as a toast and keeps the page open.
        tap(feedback, R.id.btn_submit);
        assertEquals(app().getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The map is great");
        tap(feedback, R.id.btn_submit);
        assertEquals(app().getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The submitted text must appear in a log entry under that tag.
        assertTrue(ShadowLog.getLogsForTag("GravityEngine").stream().anyMatch(log -> log.msg.contains("The map is great")));
    }

    /**
     * File chooser parameters for opening one image; only the mode and accept types carry values,
     * and the rest return false or null.
     */
    private static class ImageChooserParams extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
