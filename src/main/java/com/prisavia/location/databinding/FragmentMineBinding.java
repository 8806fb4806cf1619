/*
 * Binds the account ("mine") screen to a MineViewModel. setViewModel marks bit 0x20, and five
 * LiveData sources in slots 0 to 4 each mark their own bit through onFieldChange. executeBindings
 * uses these sources to fill the name and membership text and to choose the flags for several menu
 * items. Eleven click targets forward to model methods, and each handler looks up the model when
 * clicked. Every data block reruns on either its slot bit or the model bit, so replacing the model
 * refreshes the whole screen.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.prisavia.location.module.mine.MineViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import model.MemberInfo;

/**
 * Dirty bits are 0x1 display name, 0x2 member info, 0x4 login state, 0x8 account state, 0x10
 * member state and 0x20 view model.
 */
public class FragmentMineBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View layoutAccount;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvMemberState;

    @NonNull
    public final TextView itemMember;

    @NonNull
    public final TextView itemFreeMember;

    @NonNull
    public final TextView itemUrgent;

    @NonNull
    public final TextView itemPermission;

    @NonNull
    public final TextView itemShare;

    @NonNull
    public final TextView itemFeedback;

    @NonNull
    public final TextView itemAbout;

    @NonNull
    public final TextView itemCustomerService;

    @NonNull
    public final TextView itemSignOut;

    @NonNull
    public final TextView itemLogout;

    protected FragmentMineBinding(@NonNull View root) {
        // Five observed slots, matching the registration indexes 0 to 4 in executeBindings.
        super(root, 5);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.layoutAccount = root.findViewById(R.id.layout_account);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvMemberState = root.findViewById(R.id.tv_member_state);
        this.itemMember = root.findViewById(R.id.item_member);
        this.itemFreeMember = root.findViewById(R.id.item_free_member);
        this.itemUrgent = root.findViewById(R.id.item_urgent);
        this.itemPermission = root.findViewById(R.id.item_permission);
        this.itemShare = root.findViewById(R.id.item_share);
        this.itemFeedback = root.findViewById(R.id.item_feedback);
        this.itemAbout = root.findViewById(R.id.item_about);
        this.itemCustomerService = root.findViewById(R.id.item_customer_service);
        this.itemSignOut = root.findViewById(R.id.item_sign_out);
        this.itemLogout = root.findViewById(R.id.item_logout);
        // Ensures the first pass runs every block, including the listener block, before any model
        // is set.
        invalidateAll();
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMineBinding(root);
    }

    @Nullable
    private MineViewModel mViewModel;

    public void setViewModel(@Nullable MineViewModel viewModel) {
        this.mViewModel = viewModel;
        // Every block's mask contains 0x20, so a new model makes every block run again on the next
        // pass.
        invalidate(0x20L);
    }

    @Nullable
    public MineViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Each listener is a fixed method reference that reads mViewModel on click, so none needs
     * rebuilding when the model changes.
     */
    private final View.OnClickListener mLayoutAccountClick = this::onLayoutAccountClick;
    private final View.OnClickListener mItemMemberClick = this::onItemMemberClick;
    private final View.OnClickListener mItemFreeMemberClick = this::onItemFreeMemberClick;
    private final View.OnClickListener mItemUrgentClick = this::onItemUrgentClick;
    private final View.OnClickListener mItemPermissionClick = this::onItemPermissionClick;
    private final View.OnClickListener mItemShareClick = this::onItemShareClick;
    private final View.OnClickListener mItemFeedbackClick = this::onItemFeedbackClick;
    private final View.OnClickListener mItemAboutClick = this::onItemAboutClick;
    private final View.OnClickListener mItemCustomerServiceClick = this::onItemCustomerServiceClick;
    private final View.OnClickListener mItemSignOutClick = this::onItemSignOutClick;
    private final View.OnClickListener mItemLogoutClick = this::onItemLogoutClick;

    /**
     * Clicks with no model set are ignored; the same null check guards every handler below.
     */
    private void onLayoutAccountClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.ensureLoggedIn();
        }
    }

    private void onItemMemberClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openMemberPage();
        }
    }

    private void onItemFreeMemberClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.claimFreeMember();
        }
    }

    private void onItemUrgentClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openUrgent();
        }
    }

    private void onItemPermissionClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openPermissionSettings();
        }
    }

    private void onItemShareClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.shareApp();
        }
    }

    private void onItemFeedbackClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openFeedback();
        }
    }

    private void onItemAboutClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openAbout();
        }
    }

    private void onItemCustomerServiceClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.refreshCustomerService();
        }
    }

    private void onItemSignOutClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.logout();
        }
    }

    private void onItemLogoutClick(View view) {
        MineViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.promptLoginIfNeeded();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1L << n. For example, a member-state change in slot 4 sets 0x10, which
        // triggers only the 0x30 block. Ids outside 0 to 4 are not handled.
        if (localFieldId >= 0 && localFieldId <= 4) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        MineViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x21L) != 0) {
            // With no model the LiveData is null, and after registration the name text is cleared.
            LiveData<String> displayNameLiveData = viewModel != null ? viewModel.getDisplayName() : null;
            // Registration keeps slot 0 pointed at the LiveData of the current model.
            updateLiveDataRegistration(0, displayNameLiveData);
            setText(tvName, displayNameLiveData != null ? displayNameLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            LiveData<MemberInfo> memberInfoLiveData = viewModel != null ? viewModel.getMemberInfo() : null;
            updateLiveDataRegistration(1, memberInfoLiveData);
            MemberInfo memberInfo = memberInfoLiveData != null ? memberInfoLiveData.getValue() : null;
            // The active text is chosen only when member info exists and is not expired; a null
            // value, for example before loading, shows the none text.
            tvMemberState.setText(memberInfo != null && !memberInfo.isExpired() ? R.string.mine_member_active : R.string.mine_member_none);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            LiveData<Boolean> loginStateLiveData = viewModel != null ? viewModel.getLoginState() : null;
            updateLiveDataRegistration(2, loginStateLiveData);
            // A null or missing value unboxes to false, so both account items receive a true flag
            // until login state is known to be true.
            boolean loggedIn = safeUnbox(loginStateLiveData != null ? loginStateLiveData.getValue() : null);
            // Both the sign-out and logout items get the same flag, so they always switch
            // together.
            ViewBindingAdapters.setGone(itemSignOut, !loggedIn);
            ViewBindingAdapters.setGone(itemLogout, !loggedIn);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            LiveData<Boolean> accountStateLiveData = viewModel != null ? viewModel.getAccountState() : null;
            updateLiveDataRegistration(3, accountStateLiveData);
            // The free-member item takes its flag from accountState, while itemMember below uses
            // memberState.
            boolean freeMemberShown = safeUnbox(accountStateLiveData != null ? accountStateLiveData.getValue() : null);
            ViewBindingAdapters.setGone(itemFreeMember, !freeMemberShown);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            LiveData<Boolean> memberStateLiveData = viewModel != null ? viewModel.getMemberState() : null;
            updateLiveDataRegistration(4, memberStateLiveData);
            boolean memberShown = safeUnbox(memberStateLiveData != null ? memberStateLiveData.getValue() : null);
            ViewBindingAdapters.setGone(itemMember, !memberShown);
        }
        // Listener wiring depends only on the model bit, so LiveData changes leave the listeners
        // untouched.
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingAdapters.setOnClick(layoutAccount, mLayoutAccountClick);
            ViewBindingAdapters.setOnClick(itemMember, mItemMemberClick);
            ViewBindingAdapters.setOnClick(itemFreeMember, mItemFreeMemberClick);
            ViewBindingAdapters.setOnClick(itemUrgent, mItemUrgentClick);
            ViewBindingAdapters.setOnClick(itemPermission, mItemPermissionClick);
            ViewBindingAdapters.setOnClick(itemShare, mItemShareClick);
            ViewBindingAdapters.setOnClick(itemFeedback, mItemFeedbackClick);
            ViewBindingAdapters.setOnClick(itemAbout, mItemAboutClick);
            ViewBindingAdapters.setOnClick(itemCustomerService, mItemCustomerServiceClick);
            ViewBindingAdapters.setOnClick(itemSignOut, mItemSignOutClick);
            ViewBindingAdapters.setOnClick(itemLogout, mItemLogoutClick);
        }
    }
}
