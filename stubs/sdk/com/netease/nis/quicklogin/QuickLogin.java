// Stand-in for QuickLogin of the NetEase Yidun quick-login SDK (not served), standing for the carrier sign-in service:
// no carrier number is ever available here, so the prefetch and the one-pass login report an error and the app
// goes on to its SMS login.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static final int CODE_NO_NUMBER = -1;
    private static final String MSG_NO_NUMBER = "no carrier number available";

    private static final QuickLogin INSTANCE = new QuickLogin();

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        // Calls back at once on the caller's thread with a null token, whereas the SDK answers
        // after asking the carrier.
        listener.onGetMobileNumberError(null, MSG_NO_NUMBER);
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, CODE_NO_NUMBER, MSG_NO_NUMBER);
    }

    public void quitActivity() {
    }
}
