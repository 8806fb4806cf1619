// Stand-in for QuickLoginTokenListener of the NetEase Yidun quick-login SDK (not served).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onCancelGetToken();

    void onGetTokenError(String YDToken, int code, String msg);
}
