/*
 * Bridges the SDK's initialize callback to an RxJava SingleEmitter for one distinct id. On success
 * it first records the id as AnalyticsManager.userId and fires the change hook. It then starts the
 * client id upload and emits whether the gid response holds a usable value. On failure it logs and
 * errors the emitter, using the failure code as the message.
 */
package app.analytics;

import android.text.TextUtils;

import app.di.Strings;

import cn.gravity.android.InitializeCallback;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.Objects;

import org.json.JSONObject;

import logging.AppLog;

/**
 * 统一回调：成功 → emitter.onSuccess(响应是否有效)
 * 失败 → emitter.onError
 */
public class GravityInitCallback implements InitializeCallback {

    public final String distinctId;
    public final SingleEmitter emitter;

    public GravityInitCallback(String id, SingleEmitter e) {
        distinctId = id;
        emitter = e;
    }

    @Override
    public void onSuccess(JSONObject gid, JSONObject extra) {
        Strings.decode("", "");
        Strings.decode("", "");

        // hook：保存 userId & 钩子通知
        AnalyticsManager.setUserId(distinctId);
        AnalyticsManager.notifyUserIdChanged(Strings.decode("", "") + distinctId);

        // sdk 已准备好，上传 clientId
        AnalyticsManager.onSdkInitialized();
        // Emitted last, so userId is already set when downstream success handlers such as
        // loginUser's login step run.
        emitter.onSuccess(isValidResponse(gid));
    }

    @Override
    public void onFailed(String code, JSONObject msg) {
        AppLog.errorFormat(Strings.decode("", ""), Strings.decode("", ""), distinctId, code);
        // This error drives the retryWhen in AnalyticsManager.initSdkAsync.
        emitter.onError(new Exception(code));
    }

    /* ------------------ 小工具 ------------------ */
    public final Boolean isValidResponse(JSONObject data) {
        // 检查响应数据是否有效
        if (data == null) {
            // A missing response counts as invalid rather than throwing.
            return Boolean.FALSE;
        }

        String imeiId = data.optString(Strings.decode("", ""));
        // Valid only when the extracted field is non-empty and differs from the second decoded
        // string.
        return !TextUtils.isEmpty(imeiId) && !Objects.equals(Strings.decode("", ""), imeiId);
    }
}
