/*
 * Handles the result of the foreground location request started by PermissionSettingActivity: on
 * Android 10 or later a grant goes straight on to the background-location request, and on older
 * versions only a success toast is shown.
 */
package com.prisavia.location.module.permission;

import com.prisavia.location.utils.PermissionUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

public class PermissionCheckCallback implements PermissionUtil.PermissionCallback {
    public final PermissionSettingActivity activity;

    public PermissionCheckCallback(PermissionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PermissionUtil.isAndroid10OrLater()) {
            activity.verifyPermissions();
        } else {
            ToastUtils.show(R.string.permission_setting_success, 0);
        }
    }

    /**
     * A denial is ignored here, with no toast and no follow-up request.
     */
    @Override
    public void onDenied() {
    }
}
