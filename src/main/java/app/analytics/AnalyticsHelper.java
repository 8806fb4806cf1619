/*
 * Wraps the Umeng analytics SDK in static helpers. init pre-initialises the SDK with the app key
 * and channel and turns on automatic page collection. It runs full initialisation at once only
 * when privacy consent is already recorded, and it hooks process destruction to save collected
 * page data. When consent comes later, callers use submitPrivacyGrant and initSdk. The event
 * methods forward their arguments straight to MobclickAgent.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.channel.AppChannel;

import java.util.Map;

import app.di.Strings;

public class AnalyticsHelper {
    /**
     * Computed once at class load and shared by preInit and init, so both calls always pass the
     * same key.
     */
    public static final String umengAppKey = Strings.decode("", "");

    // -------------------------------------------------------------------------
    // 初始化
    // -------------------------------------------------------------------------

    /**
     * 隐私政策同意前只做预初始化，同意后再完整初始化
     */
    public static void init(@NonNull Application application) {
        String channel = AppChannel.getChannel();
        // 预初始化
        UMConfigure.setLogEnabled(false);
        // preInit runs whether or not consent exists, so the SDK is prepared before the full init
        // that consent unlocks.
        UMConfigure.preInit(application, umengAppKey, channel);

        // 设置页面采集模式为自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 只有隐私政策已同意才立即初始化
        if (AppChannel.isPrivacyAgreed()) {
            // Without consent the full init is skipped here and must come later through initSdk.
            initSdk(application);
        }

        // 监听进程生命周期，ON_DESTROY 时调用 onKillProcess
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // The observer ignores every lifecycle event except ON_DESTROY.
            if (event == Lifecycle.Event.ON_DESTROY) {
                onKillProcess(application);
            }
        });
    }

    /**
     * 隐私政策同意后调用，完成完整初始化
     */
    public static void initSdk(@NonNull Context context) {
        // The channel is read again rather than passed in, so it matches the one given to preInit
        // in init.
        String channel = AppChannel.getChannel();
        // Registers as a phone device; the trailing null leaves the optional last argument unset.
        UMConfigure.init(
                context,
                umengAppKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
        );
    }

    /**
     * 提交隐私政策授权结果
     */
    public static void submitPrivacyGrant(Context context, boolean isGranted) {
        // Passes the application context so the SDK never keeps a reference to a shorter-lived
        // Activity context.
        UMConfigure.submitPolicyGrantResult(context.getApplicationContext(), isGranted);
    }

    // -------------------------------------------------------------------------
    // 事件上报
    // -------------------------------------------------------------------------

    /**
     * 简单事件上报（无参数）
     *
     * @param context Context
     * @param eventId 事件 ID，在友盟后台配置
     */
    public static void onEvent(Context context, String eventId) {
        // The event ID must match one configured in the Umeng console, as the parameter doc says.
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带参数事件上报
     *
     * @param context Context
     * @param eventId 事件 ID
     * @param params  参数 Map
     */
    public static void onEventObject(Context context,
                                     String eventId,
                                     Map<String, Object> params) {
        // The params map is handed to the SDK unchanged.
        MobclickAgent.onEventObject(context, eventId, params);
    }

    // -------------------------------------------------------------------------
    // 进程销毁
    // -------------------------------------------------------------------------

    /**
     * 进程销毁时调用，保存页面采集数据
     */
    public static void onKillProcess(Context context) {
        // Uses the application context for the same reason as submitPrivacyGrant.
        MobclickAgent.onKillProcess(context.getApplicationContext());
    }
}
