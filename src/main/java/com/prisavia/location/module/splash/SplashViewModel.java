/*
 * Supplies the splash screen's guide content and its start signal. SplashActivity calls
 * postStartValue(true) on first launch and observes startEvent, then calls loadGuides and reads
 * getGuides to size the indicator and fill the pager. The list is rebuilt from app resources on
 * each load and shared by reference with the adapter. markInitialized reports the first guide view
 * once per view-model instance.
 */
package com.prisavia.location.module.splash;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import com.zhuiji.position.R;

import core.AppContext;

import app.di.Strings;

import app.strings.LogUtil;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class SplashViewModel extends BaseViewModel {

    /** 引导页面是否准备就绪的 事件。 */
    public final MutableLiveData<Boolean> startEvent = new MutableLiveData<>();

    /** 引导页面数据列表。 */
    public final List<GuideBean> guideItems = new ArrayList<>();

    /**
     * Lives as long as the view model, so it survives rotation, and markInitialized does not
     * report again after a configuration change.
     */
    public boolean initialized = false;

    @Inject
    public SplashViewModel() {
        LogUtil.logMessage(Strings.get("", ""));
    }

    /** 加载引导页面数据。 */
    public void loadGuides() {
        // 构建引导页面数据
        guideItems.clear();
        // 获取上下文
        Context context = AppContext.get();
        // Clearing first keeps the list at exactly three entries however often loadGuides runs.
        // Each entry pairs a title image, a content image and description text, in page order.
        guideItems.add(
                new GuideBean(
                        R.drawable.icon_guide_guard_title,
                        R.drawable.icon_guide_guard_content,
                        context.getString(R.string.guide_guard_desc)));
        guideItems.add(
                new GuideBean(
                        R.drawable.icon_guide_history_trajectory_title,
                        R.drawable.icon_guide_history_trajectory_content,
                        context.getString(R.string.guide_history_trajectory_desc)));
        guideItems.add(
                new GuideBean(
                        R.drawable.icon_guide_help_title,
                        R.drawable.icon_guide_help_content,
                        context.getString(R.string.guide_help_desc)));
    }

    /**
     * 获取引导页面数据列表。
     *
     * @return 引导页面数据列表
     */
    public List<GuideBean> getGuides() {
        // Returns the live list rather than a copy, so the adapter and the indicator see the same
        // three items.
        return guideItems;
    }

    /**
     * 获取启动事件。
     *
     * @return 启动事件的LiveData
     */
    public LiveData<Boolean> getStartEvent() {
        return startEvent;
    }

    /**
     * 发送启动事件，通知UI层启动准备完成。
     *
     * @param launch 是否应该显示引导页面
     */
    public void postStartValue(boolean launch) {
        // setValue rather than postValue, so callers must be on the main thread, as the activity's
        // calls are.
        startEvent.setValue(launch);
    }

    /** 首次调用时上报一次事件。 */
    public void markInitialized() {
        if (!initialized) {
            // The flag is set before reporting, so repeated calls do nothing.
            initialized = true;
            LogUtil.reportMessage(Strings.get("", ""));
        }
    }
}
