/*
 * Runs a one-tap phone-number login through the QuickLogin SDK. initQuickLogin registers the app
 * id with the shared SDK instance. prefetchAndLogin reuses that instance: it prefetches the
 * device's number, installs the page styling from buildUiConfig, then opens the authorization page
 * with onePass. Results return through LoginCallback: onPrefetchSuccess once the number is
 * fetched, then onGetTokenSuccess with the token and access code, or onTokenError with a message
 * or code. Each token outcome closes the page with quitActivity.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.zhuiji.position.R;

import app.strings.ServiceConfig;

import app.di.Strings;

import core.AppContext;

import logging.AppLog;

public class QuickLoginHelper {
    public static final String sdkKey = Strings.decode("", "");

    public static final String appId = Strings.decode("", "");

    /**
     * Both agreement links are read from ServiceConfig once, when the class is first loaded, and
     * are used in the privacy section of the page.
     */
    public static final String protocolLink = ServiceConfig.getPath();

    public static final String protocol2Link = ServiceConfig.getHost();

    /**
     * Builds a new configuration on every call, so drawables and colors are loaded from the app
     * context again each time.
     */
    public static UnifyUiConfig getUiConfig() {
        return buildUiConfig();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static UnifyUiConfig buildUiConfig() {
        // Every drawable and color below is loaded through AppContext's context rather than a
        // context passed in by the caller.
        UnifyUiConfig.Builder uiConfigBuilder = new UnifyUiConfig.Builder();

        //设置状态栏深色文字
        uiConfigBuilder.setStatusBarDarkColor(true);

        uiConfigBuilder.setHideNavigation(false);

        uiConfigBuilder.setHideNavigationBackIcon(false);
        uiConfigBuilder.setNavigationIconDrawable(AppContext.getContext().getDrawable(R.drawable.icon_back));
        uiConfigBuilder.setNavigationBackIconWidth(24);
        uiConfigBuilder.setNavigationBackIconHeight(24);

        //设置导航栏
        uiConfigBuilder.setNavigationHeight(56);

        uiConfigBuilder.setLogoIconDrawable(AppContext.getContext().getDrawable(R.mipmap.ic_launcher));
        uiConfigBuilder.setLogoWidth(65);
        uiConfigBuilder.setLogoHeight(65);

        //设置logo距离标题栏y轴偏移量
        uiConfigBuilder.setLogoTopYOffset(50);

        //标题
        uiConfigBuilder.setNavigationTitle(" ");
        //////////// 按钮 ///////////
        //设置登录按钮
        uiConfigBuilder.setLoginBtnText(Strings.decode("", ""));
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string, which aborts building the whole config; the same holds for the privacy
        // text color.
        uiConfigBuilder.setLoginBtnTextColor(Color.parseColor(Strings.decode("", "")));
        uiConfigBuilder.setLoginBtnTextSize(16);
        //设置登录按钮背景图片
        uiConfigBuilder.setLoginBtnBackgroundDrawable(AppContext.getContext().getDrawable(R.drawable.bg_ripple_common_fillet_btn));

        //////////// 协议部分 ///////////
        //设置复选框选中时的图片
        uiConfigBuilder.setCheckedImageDrawable(AppContext.getContext().getDrawable(R.drawable.icon_login_check_box_checked));
        //设置复选框非选中时的图片
        uiConfigBuilder.setUnCheckedImageDrawable(AppContext.getContext().getDrawable(R.drawable.icon_login_check_box_unchecked));
        uiConfigBuilder.setPrivacyCheckBoxWidth(18);
        uiConfigBuilder.setPrivacyCheckBoxHeight(18);
        //设置复选框默认状态
        uiConfigBuilder.setPrivacyState(false);

        //协议前的文字内容
        uiConfigBuilder.setPrivacyTextStart(Strings.decode("", ""));
        //协议的文字内容
        uiConfigBuilder.setProtocolText(Strings.decode("", ""));
        uiConfigBuilder.setProtocolLink(protocolLink);
        uiConfigBuilder.setProtocol2Text(Strings.decode("", ""));
        uiConfigBuilder.setProtocol2Link(protocol2Link);
        uiConfigBuilder.setPrivacyTextColor(Color.parseColor(Strings.decode("", "")));//设置协议颜色
        uiConfigBuilder.setPrivacyProtocolColor(AppContext.getContext().getResources().getColor(R.color.colorPrimary));//设置协议颜色
        uiConfigBuilder.setPrivacyMarginLeft(12);
        uiConfigBuilder.setPrivacyMarginRight(12);
        // 协议距离底部文字偏移量
        uiConfigBuilder.setPrivacyBottomYOffset(20);
        //授权登录协议为弹窗
        uiConfigBuilder.setPrivacyDialogAuto(true);
        // build combines the accumulated settings with the application context into the final
        // config object.
        return uiConfigBuilder.build(AppContext.getContext());
    }

    public static void initQuickLogin(Context context) {
        // Registers appId with the shared QuickLogin instance that prefetchAndLogin later uses.
        QuickLogin.getInstance().init(context, appId);

    }

    public static void prefetchAndLogin(LoginCallback callback) {
        // A null callback makes the call do nothing: no number is prefetched and no page opens.
        if (callback == null) return;
        final QuickLogin quickLogin = QuickLogin.getInstance();
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                String from = Strings.decode("", "");
                String title = Strings.decode("", "");
                String msg = Strings.decode("", "");
                // The styling is installed before onePass so that the authorization page it opens
                // uses this config.
                quickLogin.setUnifyUiConfig(getUiConfig());
                // The caller is notified before the authorization page opens, so it hears of a
                // successful prefetch even if the user later cancels.
                callback.onPrefetchSuccess();
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String YDToken, String accessCode) {
                        String title = Strings.decode("", "");
                        String from = Strings.decode("", "");
                        String msg = Strings.decode("", "");
                        // Closing the page first means the caller receives the token after the
                        // SDK's activity is gone.
                        quickLogin.quitActivity();
                        callback.onGetTokenSuccess(YDToken, accessCode);
                    }

                    @Override
                    public void onCancelGetToken() {
                        String title = Strings.decode("", "");
                        String msg = Strings.decode("", "");
                        // Cancelling only closes the page, and the callback gets no notification
                        // in this case.
                        quickLogin.quitActivity();
                    }

                    @Override
                    public void onGetTokenError(String YDToken, int innerCode, String msg) {
                        String logTag = Strings.decode("", "");
                        // The log line joins the inner error code and the SDK message, but only
                        // msg is passed on to the caller.
                        String logInfo = Strings.decode("", "") + innerCode + Strings.decode("", "") + msg;
                        AppLog.e(logTag, logInfo);
                        quickLogin.quitActivity();
                        callback.onTokenError(msg);
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String code) {
                AppLog.e(Strings.decode("", ""), Strings.decode("", "") + code);
                // A prefetch failure is reported through onTokenError, with the SDK's code as the
                // message, and onPrefetchSuccess is never called on this path.
                callback.onTokenError(code);
            }
        });
    }

    /**
     * Implemented by callers of prefetchAndLogin to receive the login outcome. YDToken and
     * accessCode are passed on unchanged from the SDK listener.
     */
    public interface LoginCallback {
        void onPrefetchSuccess();

        void onTokenError(String msg);

        void onGetTokenSuccess(String YDToken, String accessCode);
    }
}
