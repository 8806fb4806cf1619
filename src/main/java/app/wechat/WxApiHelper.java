/*
 * Holds one process-wide WeChat OpenSDK handle, created by a static initializer that calls
 * register with the app context on first use of the class. register does nothing outside the main
 * process, so there api stays null and handleIntent, openCustomerServiceChat and shareWebpage
 * throw IllegalStateException. Customer-service chat and webpage sharing check the WeChat install
 * before sending a request and show a toast otherwise. Sharing hands message building to
 * WxShareHelper.
 */
package app.wechat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prisavia.location.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuiji.position.R;

import core.AppContext;

import core.ProcessUtils;

import app.di.Strings;

public class WxApiHelper {

    public static final String appId = Strings.decode("", "");
    public static final String corpId = Strings.decode("", "");
    public static final String customerServiceUrl = Strings.decode("", "");

    /**
     * Assigned only in register here; getApi returns it as is, so it can be null outside the main
     * process.
     */
    public static IWXAPI api;

    static {
        // Runs once when the class is first loaded, so any static access triggers registration.
        register(AppContext.get());
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            throw new IllegalStateException(Strings.decode("", ""));
        }
        api.handleIntent(intent, handler);
    }

    /**
     * 注册当前 APP，注册完成后即可开始调用 SDK 其他接口
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static void register(Context context){
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }

        // The true argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        // The receiver re-registers the app each time a broadcast matching the filter arrives. It
        // is never unregistered, so it lives as long as the context. getApi is non-null inside it
        // because api is assigned above before the receiver exists.
        registerExportedReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该APP注册到微信
                getApi().registerApp(Strings.decode("", ""));
            }
        }, new IntentFilter(Strings.decode("", "")));
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Android 13 and later require an explicit export flag for runtime receivers; it is
        // exported so broadcasts from other apps can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 打开微信客服入口
     */
    public static void openCustomerService() {
        // Uses the class-wide customer-service link, shadowed in the method below by a parameter
        // of the same name.
        openCustomerServiceChat(customerServiceUrl);
    }

    /**
     * 打开微信客服聊天
     *
     * @param customerServiceUrl 微信客服链接
     */
    public static void openCustomerServiceChat(String customerServiceUrl) {
        if (api == null) {
            throw new IllegalStateException(Strings.decode("", ""));
        }

        // 判断当前微信的版本是否支持OpenApi，并判断是否安装微信
        if (api.getWXAppSupportAPI() >= 671090490 && api.isWXAppInstalled()) {
            // 启动微信客服聊天
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // The request pairs the class-wide corpId with whichever URL the caller passed.
            req.corpId = corpId;
            req.url = customerServiceUrl;
            api.sendReq(req);
        } else {
            // OpenSDK不支持
            ToastUtils.show(R.string.wechat_version_too_low_toast, 0);
        }
    }

    /**
     * 分享网页到微信
     *
     * @param webpageUrl  网页链接
     * @param title       标题
     * @param description 描述
     * @param scene       分享场景
     */
    public static void shareWebpage(String webpageUrl, String title, String description, @WxShareHelper.ShareScene int scene) {
        if (api == null) {
            throw new IllegalStateException(Strings.decode("", ""));
        }

        // 判断是否安装微信
        if (api.isWXAppInstalled()) {
            // Only the install is checked here, unlike the customer-service path, which also
            // checks the supported API level.
            WxShareHelper.sendWebpage(api, webpageUrl, title, description, scene);
        } else {
            // 未安装微信时提示
            ToastUtils.show(R.string.member_service_wechat_version_too_low_toast, 0);
        }
    }
}
