/*
 * Launch screen that chooses between the guide pager and the main screen. onCreate first checks
 * privacy consent. Without it, an agreement dialog appears: agreeing stores consent, initializes
 * the app and SDKs and then continues, while declining finishes the activity. With consent,
 * checkFirstLaunch either posts true to SplashViewModel's start event, whose observer builds the
 * three-page guide, or waits two seconds and opens MainActivity. The guide auto-advances after ten
 * idle seconds, swaps the next button for a start button on the last page, and clears the
 * first-launch flag on entry.
 */
package com.prisavia.location.module.splash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.analytics.AnalyticsHelper;

import com.prisavia.location.App;
import com.prisavia.location.databinding.ActivitySplashBinding;
import com.prisavia.location.dialog.AgreementDialog;
import com.prisavia.location.module.main.MainActivity;

import app.crash.CrashReportHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import util.ScreenUtils;

import app.channel.AppChannel;

import store.SharedStore;

import app.di.Strings;

import app.strings.LogUtil;

/** SplashActivity 是应用的启动活动 主要功能：显示启动页面，处理用户协议，管理引导页面流程，处理首次启动逻辑。 */
@dagger.hilt.android.AndroidEntryPoint
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Hilt_SplashActivity<ActivitySplashBinding> {

    /**
     * Preference key for the first-launch flag; a missing entry reads as true, so the guide keeps
     * showing until onSkipClick stores false.
     */
    public static final String KEY_FIRST_LAUNCH =
            Strings.get("", "");

    public SplashViewModel viewModel;
    public AgreementDialog agreementDialog;
    /**
     * Main-thread handler shared by the auto-scroll timer and the delayed jump to main, so
     * onDestroy can cancel both at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** 初始化Activity属性和组件。 */
    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(SplashViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void configureStatusBar(@NonNull ImmersionBar barConfig) {
        barConfig.statusBarDarkFont(true);
    }

    /**
     * Activity创建时的初始化方法。
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarPadding(binding.viewPager);
        // 检查是否需要显示协议 如果用户已同意协议，则继续 否则显示协议对话框
        checkAgreement();
        // The observer is registered after checkAgreement has run. LiveData delivers the latest
        // value to a new observer once the activity is started, so a true set during
        // checkAgreement is not lost.
        observeReady();
    }

    /** 观察启动事件，控制引导页面的显示。 */
    public final void observeReady() {
        viewModel.getStartEvent().observe(this, this::onReadyChanged);
    }

    /**
     * 处理启动状态变化。
     *
     * @param ready 是否准备就绪
     */
    private void onReadyChanged(Boolean ready) {
        // Only true builds the pager; in the code shown, postStartValue is called only with true.
        if (ready) {
            onReady();
        }
    }

    /** 处理引导页面准备就绪的情况。 */
    public final void onReady() {
        // 准备引导页面
        setupGuidePager();
    }

    /** 设置引导页面，包括适配器、指示器和按钮事件。 */
    public final void setupGuidePager() {
        // 加载引导页面数据
        viewModel.loadGuides();

        // 设置适配器
        GuidePagerAdapter adapter =
                new GuidePagerAdapter(getSupportFragmentManager(), getLifecycle());
        // Guides are loaded above, before the adapter exists, so getGuides already holds three
        // items when the indicator is sized; the adapter itself stays empty until setGuides.
        binding.viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, which with three guides means every page
        // stays in memory.
        binding.viewPager.setOffscreenPageLimit(3);

        // 设置尺寸
        binding.indicator.setIvWidth((int) ScreenUtils.dpToPx(26.67F));
        binding.indicator.setIvHeight((int) ScreenUtils.dpToPx(6.67F));

        // 设置指示器
        binding.indicator.setNumber(viewModel.getGuides().size());
        binding.indicator.refresh();

        // setGuides calls notifyDataSetChanged, and pages appear only from this point.
        adapter.setGuides(viewModel.getGuides());

        // 设置页面变化监听
        binding.viewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    // Ten seconds in milliseconds, the unit Handler.postDelayed expects.
                    private final int autoScrollDelay = 10 * 1000;

                    private final Runnable autoScrollRunnable =
                            () -> {
                                scrollToNextPage();
                            };

                    private void scrollToNextPage() {
                        int totalPages = viewModel.getGuides().size();
                        int currentItem = binding.viewPager.getCurrentItem();
                        // Stops on the last page: with three guides, index 2 is not below 2, so
                        // auto-scroll never wraps around to the start.
                        if (currentItem < totalPages - 1) {
                            binding.viewPager.setCurrentItem(currentItem + 1);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        int currentItem = binding.viewPager.getCurrentItem();
                        // 0 and 1 are ViewPager2's SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING.
                        // Settling is left alone, so a programmatic advance reschedules the timer
                        // once it comes to rest.
                        if (state == 0) {
                            // 静止状态时启动自动滚动
                            if (currentItem < viewModel.getGuides().size() - 1) {
                                // Cancelling first restarts the ten-second wait from this moment
                                // instead of stacking another run.
                                handler.removeCallbacks(autoScrollRunnable);
                                handler.postDelayed(autoScrollRunnable, autoScrollDelay);
                            }
                        } else if (state == 1) {
                            // 滑动状态时停止自动滚动
                            handler.removeCallbacks(autoScrollRunnable);
                        }
                    }

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                        // Passes fractional progress so the indicator moves with the finger; for
                        // example, position 1 with offset 0.5 is halfway to page 2.
                        binding.indicator.updateProgress(position, positionOffset);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 0 can appear without any scroll, so no idle state change would
                        // start the timer; it is started here instead.
                        if (position == 0) {
                            // 第一页时启动自动滚动
                            handler.postDelayed(autoScrollRunnable, autoScrollDelay);
                        }

                        // 根据当前页面控制按钮显示
                        if (position < viewModel.getGuides().size() - 1) {
                            // Every page before the last (indexes 0 and 1 with three guides) shows
                            // only the next button, and the last page shows only the start button.
                            binding.nextButton.setVisibility(View.VISIBLE);
                            binding.startButton.setVisibility(View.GONE);
                        } else {
                            binding.nextButton.setVisibility(View.GONE);
                            binding.startButton.setVisibility(View.VISIBLE);
                        }

                        switch (position) {
                            case 0:
                                // markInitialized reports only on its first call, so returning to
                                // page 0 does not report again.
                                viewModel.markInitialized();
                                LogUtil.logMessage(Strings.get("", ""));
                                break;
                            case 1:
                                LogUtil.logMessage(Strings.get("", ""));
                                break;
                            case 2:
                                LogUtil.logMessage(Strings.get("", ""));
                                break;
                        }
                    }
                });

        // 设置下一步按钮点击事件
        binding.nextButton.setOnClickListener(this::onNextClick);

        // 设置进入按钮点击事件
        binding.startButton.setOnClickListener(this::onSkipClick);
    }

    private void onNextClick(View v) {
        // 跳转下一页
        int currentItem = binding.viewPager.getCurrentItem();
        // Logging covers only pages 0 and 1, since the next button is hidden on the last page.
        switch (currentItem) {
            case 0:
                LogUtil.logMessage(Strings.get("", ""));
                break;
            case 1:
                LogUtil.logMessage(Strings.get("", ""));
                break;
        }
        // ViewPager2 clamps the index to the last page, so an extra click cannot overrun the
        // pager.
        binding.viewPager.setCurrentItem(currentItem + 1);
    }

    private void onSkipClick(View v) {
        LogUtil.logMessage(Strings.get("", ""));
        LogUtil.logMessage(Strings.get("", ""));
        // Storing false sends later launches down checkFirstLaunch's delayed-main path.
        SharedStore.get().putBoolean(KEY_FIRST_LAUNCH, false);
        goToMain();
    }

    /** 检查用户是否已同意协议。 */
    public final void checkAgreement() {
        // Neither branch of checkFirstLaunch runs until consent has been recorded.
        if (AppChannel.isPrivacyAgreed()) {
            // 协议已同意 继续正常启动流程
            checkFirstLaunch();
        } else {
            // 显示协议对话框
            showAgreementDialog();
        }
    }

    /** 检查是否是首次启动应用。 */
    public final void checkFirstLaunch() {
        // The default is true, so a fresh install with no stored value counts as a first launch.
        if (SharedStore.get().getBoolean(KEY_FIRST_LAUNCH, true)) {
            // 首次启动 显示引导页面
            viewModel.postStartValue(true);
        } else {
            // 延迟一段时间后跳转到主页
            delayedGoToMain();
        }
    }

    /** 延迟跳转到主活动。 */
    public final void delayedGoToMain() {
        // Two-second splash delay; onDestroy drops the posted task if the activity is destroyed
        // first.
        handler.postDelayed(() -> goToMain(), 2000);
    }

    /** 启动主活动并结束当前活动。 */
    public final void goToMain() {
        // Finishing the splash removes it from the back stack, so Back from the main screen does
        // not return here.
        MainActivity.launch(this);
        // 使用transition结束当前活动
        finishAfterTransition();
    }

    /** 显示用户协议对话框。 */
    public final void showAgreementDialog() {
        // The dialog and its listener are built once; later calls only show the same dialog again.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
            agreementDialog.setListener(
                    new AgreementDialog.AgreementListener() {
                        @Override
                        public void onAgree() {
                            // Posting to the root view runs the follow-up on a later main-thread
                            // pass, after onAgree has returned.
                            binding.getRoot().post(() -> onAgreed());
                        }

                        // 用户同意协议后的处理
                        private void onAgreed() {
                            // 保存协议同意状态
                            AppChannel.setAgreed(true);
                            // App initialization runs only once consent is stored, and startup
                            // then continues exactly as if consent had existed at launch.
                            App.getInstance().init();
                            // 继续正常启动流程
                            checkFirstLaunch();
                            // Analytics and crash reporting are set up only inside this consent
                            // path.
                            AnalyticsHelper.initSdk(getApplicationContext());
                            AnalyticsHelper.submitPrivacyGrant(getApplicationContext(), true);
                            CrashReportHelper.configureDeviceModel();
                            LogUtil.reportMessage(Strings.get("", ""));
                        }

                        @Override
                        public void onDisagree() {
                            // 如果用户不同意 应用应当退出
                            LogUtil.logMessage(Strings.get("", ""));
                            // Consent stays unset, so the dialog appears again on the next launch.
                            finishAfterTransition();
                        }
                    });
        }
        // Called on every display, including re-shows of the reused dialog.
        agreementDialog.show();
        LogUtil.logMessage(Strings.get("", ""));
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, both auto-scroll advances and the delayed
        // jump to main, so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
