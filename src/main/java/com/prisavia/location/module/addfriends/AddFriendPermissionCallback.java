/*
 * Connects PhoneUtil's contact picker to the add-friend screen. A chosen contact's number becomes
 * the ViewModel's phone input, and its name is ignored. A refused permission shows a toast, and a
 * failed pick does nothing.
 */
package com.prisavia.location.module.addfriends;

import com.prisavia.location.utils.PhoneUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

public class AddFriendPermissionCallback implements PhoneUtil.ContactPickCallback {
    private final AddFriendActivity activity;

    public AddFriendPermissionCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactSelected(String name, String number) {
        // 更新viewModel
        AddFriendActivity.getViewModel(activity).setPhoneInput(number);
    }

    @Override
    public void onPickFailed() {}

    @Override
    public void onPermissionDenied() {
        ToastUtils.show(R.string.add_friend_print_permission_fail, 0);
    }
}
