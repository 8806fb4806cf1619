// Stand-in for QuickLoginPreMobileListener of the NetEase Yidun quick-login SDK (not served).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
